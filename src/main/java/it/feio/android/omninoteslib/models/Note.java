/*
 * Extends the base note with Parcelable support, a password-checked flag and its own id field that
 * replaces the base class id accessors. The attachment accessors cast the base lists to Attachment
 * lists, and addAttachment and removeAttachment change the list in place and then set it back.
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package it.feio.android.omninoteslib.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.feio.android.omninotes.commons.models.BaseNote;

import java.util.ArrayList;
import java.util.List;

public class Note extends BaseNote implements Parcelable {

  private boolean passwordChecked = false;
  /**
   * get_id and set_id are overridden to use this field, so every id read and write through them
   * goes here.
   */
  private Long mID;

  public static final Creator<Note> CREATOR = new Creator<Note>() {
    public Note createFromParcel(Parcel source) {
      return new Note(source);
    }

    public Note[] newArray(int size) {
      return new Note[size];
    }
  };

  public Note() {
  }

  private Note(Parcel source) {
    // readValue matches writeValue and lets a null id survive the round trip.
    set_id((Long) source.readValue(Long.class.getClassLoader()));
    setCreation(source.readString());
    setLastModification(source.readString());
    setTitle(source.readString());
    setContent(source.readString());
    // Booleans travel as ints, 1 for true and 0 for false.
    setArchived(source.readInt());
    setTrashed(source.readInt());
    setAlarm(source.readString());
    setReminderFired(source.readInt());
    setRecurrenceRule(source.readString());
    setLatitude(source.readString());
    setLongitude(source.readString());
    setAddress(source.readString());
    setLocked(source.readInt());
    setChecklist(source.readInt());
    // readList appends into the list returned by getAttachmentsList; the Attachment class loader
    // lets each element be rebuilt through its CREATOR.
    source.readList(getAttachmentsList(), Attachment.class.getClassLoader());
  }

  /**
   * Note copy constructor.
   *
   * @param b The copied note
   */
  public Note(Note b) {
    super(b);
    setPasswordChecked(b.isPasswordChecked());
    // The id lives in this class, so it is copied straight from the source note's field.
    this.mID = b.mID;
  }

  public Note(Long id, Long creation, String lastModification, String title, Integer archived,
      Integer trashed, String content, String alarm, Integer reminderFired, String latitude, String
      longitude, Integer checklist) {
    // Arguments follow the base constructor's order, which puts reminderFired before alarm; the
    // trailing null and 0 fill base parameters this constructor does not take.
    super(id, creation, lastModification, title, archived, trashed, content, reminderFired, alarm, latitude, longitude, null, 0, checklist);
  }

  public List<Attachment> getAttachmentsList() {
    return (List<Attachment>) super.getAttachmentsList();
  }

  public void setAttachmentsList(ArrayList<Attachment> attachmentsList) {
    super.setAttachmentsList(attachmentsList);
  }

  public void addAttachment(Attachment attachment) {
    // The raw list is changed in place and then set back on the note.
    List list = super.getAttachmentsList();
    list.add(attachment);
    setAttachmentsList(list);
  }

  public void removeAttachment(Attachment attachment) {
    List list = super.getAttachmentsList();
    // remove drops only the first element equal to the given attachment.
    list.remove(attachment);
    setAttachmentsList(list);
  }

  public List<Attachment> getAttachmentsListOld() {
    return (List<Attachment>) super.getAttachmentsListOld();
  }

  public void setAttachmentsListOld(ArrayList<Attachment> attachmentsListOld) {
    super.setAttachmentsListOld(attachmentsListOld);
  }

  public boolean isPasswordChecked() {
    return passwordChecked;
  }

  public void setPasswordChecked(boolean passwordChecked) {
    this.passwordChecked = passwordChecked;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(get_id());
    dest.writeString(String.valueOf(getCreation()));
    dest.writeString(String.valueOf(getLastModification()));
    dest.writeString(getTitle());
    dest.writeString(getContent());
    dest.writeInt(isArchived() ? 1 : 0);
    dest.writeInt(isTrashed() ? 1 : 0);
    dest.writeString(getAlarm());
    dest.writeInt(isReminderFired() ? 1 : 0);
    dest.writeString(getRecurrenceRule());
    // Coordinates are sent as strings made by String.valueOf.
    dest.writeString(String.valueOf(getLatitude()));
    dest.writeString(String.valueOf(getLongitude()));
    dest.writeString(getAddress());
    dest.writeInt(isLocked() ? 1 : 0);
    dest.writeInt(isChecklist() ? 1 : 0);
    dest.writeList(getAttachmentsList());
  }

  @Override
  public Long get_id() {
    return mID;
  }

  @Override
  public void set_id(Long mID) {
    this.mID = mID;
  }

  public boolean isLocationValid() {
    // Example: latitude 45.0 with longitude 0.0 counts as invalid, since an exact zero on either
    // axis is treated like a missing coordinate.
    return getLatitude() != null && getLatitude() != 0d && getLongitude() != null && getLongitude() != 0d;
  }
}
