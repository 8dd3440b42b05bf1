/*
 * Flattens a NotificationSettings into an Android Parcel and rebuilds it: an identity int, the
 * group enum's constant name, then the details written by NotificationSettingsDetails$$Parcelable.
 * The same IdentityCollection and flags are passed into the details writer and reader, so one pass
 * tracks the settings and their nested details together. A details instance reached more than once
 * in a single parcel is therefore written once and read back as one shared object. write and read
 * must keep the same field order, or the details reader starts at the wrong position.
 */
package com.atlassian.android.confluence.core.model.model.notification.settings;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NotificationSettings$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings> {

  private com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings notificationSettings;

  public NotificationSettings$$Parcelable(com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings notificationSettings) {
    this.notificationSettings = notificationSettings;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // A fresh IdentityCollection per top-level write keeps identity keys local to this parcel.
    write(notificationSettings, parcel, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings notificationSettings, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this instance has not been written yet in this pass; a known instance is written as
    // its key alone.
    int identity = identityMap.getKey(notificationSettings);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The new key is written before any field so read can register the object under it.
      parcel.writeInt(identityMap.put(notificationSettings));
      com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsGroupType group = notificationSettings.getGroup();
      // The group is stored by enum name with null allowed, so renaming a
      // NotificationSettingsGroupType constant breaks reading of existing parcels.
      parcel.writeString(group == null ? null : group.name());
      // Details are written inline rather than through their own Parcelable wrapper, sharing this
      // pass's identity map.
      com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails$$Parcelable.write(notificationSettings.getDetails(), parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * @return {@link com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings} of type {@link com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings}.
   */
  @Override
  public com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings getParcel() {
    return notificationSettings;
  }

  public static final Parcelable.Creator<com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings$$Parcelable> CREATOR = new Parcelable.Creator<com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings$$Parcelable>() {

    @Override
    public com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // createFromParcel begins read with its own fresh IdentityCollection, mirroring
      // writeToParcel.
      return new com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings$$Parcelable[] newArray(int size) {
      return new com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings$$Parcelable[size];
    }
  };

  public static com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key means this object is still under construction higher up the same read,
      // which is a cycle, so reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings) identityMap.get(identity);
    }
    // Reserve the slot before reading the nested details so a back-reference from them to this
    // object is caught as a cycle.
    int reservedKey = identityMap.reserve();
    String groupName = parcel.readString();
    // Enum.valueOf throws IllegalArgumentException when the stored name matches no constant.
    com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsGroupType group = groupName == null ? null : Enum.valueOf(com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsGroupType.class, groupName);
    // The nested read consumes exactly the bytes the nested write produced, leaving the parcel
    // positioned after the details.
    com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails details = com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails$$Parcelable.read(parcel, identityMap);
    com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings notificationSettings = new com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings(
group,
details
    );
    // Mapping both the reserved slot and the identity to the finished object ends the reservation,
    // so later references resolve to this instance.
    identityMap.put(reservedKey, notificationSettings);
    identityMap.put(identity, notificationSettings);
    return notificationSettings;
  }
}
