/*
 * Serves MediaStore-style video rows from a static list that tests fill with add and clear between
 * tests. query copies matching rows into a MatrixCursor in the caller's projection order and keeps
 * it in lastQuery, so a test can check it was closed. delete removes the row whose id ends the
 * URI, while insert, update and getType do nothing.
 */
package com.welmero.infotech.videoplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part under Robolectric, which has no media provider: MediaStore's video rows, newest
 * first when asked, filtered by a "_data Like ?" prefix, deleted by id.
 */
public class FakeMediaStore extends ContentProvider {
  /**
   * Static, so rows persist across provider instances and tests until cleared.
   */
  public static final List<Map<String, Object>> rows = new ArrayList<>();
  public static Cursor lastQuery;

  public static void add(long id, String path, long dateAdded, long durationMs, long size) {
    Map<String, Object> row = new LinkedHashMap<>();
    row.put("_id", id);
    // The display name is the text after the last '/', or the whole path when there is none (index
    // -1 plus 1 is 0).
    row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
    row.put("title", "Video " + id);
    row.put("date_added", dateAdded);
    row.put("duration", durationMs);
    row.put("resolution", "1280x720");
    row.put("_size", size);
    row.put("_data", path);
    row.put("mime_type", "video/mp4");
    rows.add(row);
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    List<Map<String, Object>> found = new ArrayList<>();
    for (Map<String, Object> row : rows) {
      // Any non-null selection is treated as one prefix test on _data, using args[0] stripped of %
      // signs; the selection text itself is never read. So "/x/Movies/%" also matches files in
      // subfolders.
      if (selection == null || ((String) row.get("_data")).startsWith(args[0].replace("%", ""))) {
        found.add(row);
      }
    }
    // Only a sort starting with "date_added desc" is honoured, largest date first; anything else
    // keeps insertion order.
    if (sortOrder != null && sortOrder.toLowerCase().startsWith("date_added desc")) {
      found.sort(Comparator.comparing((Map<String, Object> row) -> (Long) row.get("date_added")).reversed());
    }
    MatrixCursor cursor = new MatrixCursor(projection);
    for (Map<String, Object> row : found) {
      Object[] values = new Object[projection.length];
      for (int i = 0; i < projection.length; i++) {
        // Columns the row lacks come back as null.
        values[i] = row.get(projection[i]);
      }
      cursor.addRow(values);
    }
    return lastQuery = cursor;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    long id = ContentUris.parseId(uri);
    // Returns 1 when a row had that id and 0 otherwise; ids are compared as unboxed long values.
    return rows.removeIf(row -> (Long) row.get("_id") == id) ? 1 : 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
