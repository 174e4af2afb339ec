/*
 * A plain record of one video's columns. Being Serializable, it can be written whole, for example
 * as an Intent extra.
 */
package model;

import java.io.Serializable;

/** One video of the device, as MediaStore describes it. */
public class VideoItem implements Serializable {
    public long id;
    public String displayName, title, dateAdded, duration, resolution;
    public long size;
    public String sizeText, path, mimeType;
}
