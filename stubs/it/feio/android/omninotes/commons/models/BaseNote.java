/*
 * A small working replacement of Omni Notes commons' BaseNote (it.feio.android.omninotes.commons),
 * because that library is not served by Maven. Holds the note fields that Note, NoteDBDriver and the
 * notes screens read and write, with the overloads they call (numbers and flags also as the strings
 * and ints that the database cursor and the parcel give).
 */
package it.feio.android.omninotes.commons.models;

import java.util.ArrayList;
import java.util.List;

public class BaseNote {

    private Long _id;
    private String title;
    private String content;
    private Long creation;
    private Long lastModification;
    private Boolean archived = false;
    private Boolean trashed = false;
    private String alarm;
    private Boolean reminderFired = false;
    private String recurrenceRule;
    private Double latitude;
    private Double longitude;
    private String address;
    private BaseCategory category;
    private Boolean locked = false;
    private Boolean checklist = false;
    private List<? extends BaseAttachment> attachmentsList = new ArrayList<>();
    private List<? extends BaseAttachment> attachmentsListOld = new ArrayList<>();

    public BaseNote() {
    }

    public BaseNote(Long id, Long creation, String lastModification, String title, Integer archived,
            Integer trashed, String content, Integer reminderFired, String alarm, String latitude,
            String longitude, String address, Integer locked, Integer checklist) {
        this._id = id;
        this.creation = creation;
        setLastModification(lastModification);
        this.title = title;
        setArchived(archived);
        setTrashed(trashed);
        this.content = content;
        setReminderFired(reminderFired);
        this.alarm = alarm;
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
        setLocked(locked);
        setChecklist(checklist);
    }

    /**
     * Copy: the attachment lists are new lists holding the same attachments, so adding to or
     * removing from the copy leaves the original as it is.
     */
    public BaseNote(BaseNote note) {
        this._id = note._id;
        this.title = note.title;
        this.content = note.content;
        this.creation = note.creation;
        this.lastModification = note.lastModification;
        this.archived = note.archived;
        this.trashed = note.trashed;
        this.alarm = note.alarm;
        this.reminderFired = note.reminderFired;
        this.recurrenceRule = note.recurrenceRule;
        this.latitude = note.latitude;
        this.longitude = note.longitude;
        this.address = note.address;
        this.category = note.category;
        this.locked = note.locked;
        this.checklist = note.checklist;
        this.attachmentsList = new ArrayList<>(note.attachmentsList);
        this.attachmentsListOld = new ArrayList<>(note.attachmentsListOld);
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreation() {
        return creation;
    }

    public void setCreation(Long creation) {
        this.creation = creation;
    }

    /**
     * A string that is not a number (e.g. "null" from a parcel) unsets it.
     */
    public void setCreation(String creation) {
        this.creation = parseLong(creation);
    }

    public Long getLastModification() {
        return lastModification;
    }

    public void setLastModification(Long lastModification) {
        this.lastModification = lastModification;
    }

    public void setLastModification(String lastModification) {
        this.lastModification = parseLong(lastModification);
    }

    public Boolean isArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public void setArchived(Integer archived) {
        this.archived = isOne(archived);
    }

    public Boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(Boolean trashed) {
        this.trashed = trashed;
    }

    public void setTrashed(Integer trashed) {
        this.trashed = isOne(trashed);
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public Boolean isReminderFired() {
        return reminderFired;
    }

    public void setReminderFired(Integer reminderFired) {
        this.reminderFired = isOne(reminderFired);
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * A string that is not a number (null, "null") unsets it.
     */
    public void setLatitude(String latitude) {
        this.latitude = parseDouble(latitude);
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = parseDouble(longitude);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Nothing in this stub sets the category, so this always returns null, whereas the library's
     * BaseNote also has a setCategory method.
     */
    public BaseCategory getCategory() {
        return category;
    }

    public Boolean isLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setLocked(Integer locked) {
        this.locked = isOne(locked);
    }

    public Boolean isChecklist() {
        return checklist;
    }

    public void setChecklist(Boolean checklist) {
        this.checklist = checklist;
    }

    public void setChecklist(Integer checklist) {
        this.checklist = isOne(checklist);
    }

    public List<? extends BaseAttachment> getAttachmentsList() {
        return attachmentsList;
    }

    /**
     * Keeps the given list itself (not a copy).
     */
    public void setAttachmentsList(List<? extends BaseAttachment> attachmentsList) {
        this.attachmentsList = attachmentsList;
    }

    /**
     * The attachments as they were stored, which saving compares with the current ones.
     */
    public List<? extends BaseAttachment> getAttachmentsListOld() {
        return attachmentsListOld;
    }

    public void setAttachmentsListOld(List<? extends BaseAttachment> attachmentsListOld) {
        this.attachmentsListOld = attachmentsListOld;
    }

    private static boolean isOne(Integer value) {
        return value != null && value == 1;
    }

    private static Long parseLong(String value) {
        try {
            return value != null ? Long.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double parseDouble(String value) {
        try {
            return value != null ? Double.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
