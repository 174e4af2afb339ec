/*
 * A plain record with public fields and no logic of its own.
 */
package model;

/** A folder that holds videos: how many, their total size, and whether one of them is unseen. */
public class FolderItem {
    public String name, path;
    public int count;
    public long size;
    public boolean hasNew;
}
