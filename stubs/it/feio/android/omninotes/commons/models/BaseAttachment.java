/*
 * A small working replacement of Omni Notes commons' BaseAttachment (it.feio.android.omninotes.commons),
 * because that library is not served by Maven. Holds the attachment fields that Attachment,
 * NoteDBDriver and the notes screens read and write.
 */
package it.feio.android.omninotes.commons.models;

public class BaseAttachment {

    private Long id;
    private String uriPath;
    private String name;
    private long size;
    private long length;
    private String mime_type;

    public BaseAttachment() {
    }

    public BaseAttachment(long id, String uriPath, String name, long size, long length, String mime_type) {
        this.id = id;
        this.uriPath = uriPath;
        this.name = name;
        this.size = size;
        this.length = length;
        this.mime_type = mime_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLength() {
        return length;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }
}
