/*
 * Feeds the feedback reporting library with details about the signed-in account. The constructor
 * builds the description text once, and the getters return fixed values from then on. The issue
 * type is always TASK, and no custom field data is supplied. A null account is allowed: it gives
 * an empty description and customer information made of four empty strings.
 */
package com.atlassian.android.confluence.core.feedback;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.mobilekit.module.feedback.CustomerInformation;
import com.atlassian.mobilekit.module.feedback.FeedbackDataProvider;
import com.atlassian.mobilekit.module.feedback.JiraIssueType;

import java.util.Map;

/**
 * Adds account-specific information to the feedback report.
 */
public class AccountFeedbackDataProvider implements FeedbackDataProvider {
    private final String additionalDescription;
    private final JiraIssueType issueType;

    /**
     * Builds the description once, using asterisk-wrapped labels on three lines for reporter name,
     * e-mail and instance URL. For example, an account named Sam with e-mail s@x and base URL u
     * yields "*Reporter:* Sam\n*E-mail:* s@x\n*Instance:* u".
     */
    public AccountFeedbackDataProvider(Account account) {
        this.account = account;
        if (account != null) {
            additionalDescription = String.format("*Reporter:* %s\n*E-mail:* %s\n*Instance:* %s",
                        account.getUserDisplayName(),
                        account.getEmail(),
                        account.getBaseUrl());
        } else {
            additionalDescription = "";
        }
        issueType = JiraIssueType.TASK;
    }

    private final Account account;

    @Override
    public String getAdditionalDescription() {
        return additionalDescription;
    }

    @Override
    public JiraIssueType getIssueType() {
        return issueType;
    }

    @Override
    public Map<String, Object> getCustomFieldsData() {
        // Returns null rather than an empty map, so no custom field data is supplied.
        return null;
    }

    @Override
    public CustomerInformation getCustomerInformation() {
        if (account != null) {
            // Passes e-mail, unique id, the base URL as a string and an empty fourth value, in
            // that order.
            return new CustomerInformation(account.getEmail(), account.getUniqueId(), account.getBaseUrl().toString(), "");
        } else {
            return new CustomerInformation("", "","","");
        }
    }
}
