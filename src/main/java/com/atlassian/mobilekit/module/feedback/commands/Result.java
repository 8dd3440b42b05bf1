package com.atlassian.mobilekit.module.feedback.commands;

public enum Result {
    SUCCESS,
    FAIL
}
