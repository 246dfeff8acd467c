package com.dalvodor.wallpaper.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalvodor.manager.util.BitmapUtils;

public class Wallpaper implements Serializable {
    private String groupId;
    private String fullUrl;
    /**
     * Marked transient because BitmapFactory.Options is not serializable; a deserialized Wallpaper
     * has it null.
     */
    private transient BitmapFactory.Options decodeOptions;
    private Position position;
    public String serverId;
    private String tag;
    private String thumbnailUrl;
    private int used;
    private int wallpaperId;

    /**
     * Sets only the server id and both URLs; group, position and the other fields keep their
     * defaults.
     */
    public Wallpaper(JSONObject object) throws JSONException {
        this.serverId = object.getString("_id");
        this.fullUrl = object.getString("url");
        this.thumbnailUrl = object.getString("thumbnail");
    }

    /**
     * type 1 reads a row of the wallpapers table, any other type a MediaStore image row.
     */
    public Wallpaper(Context context, Cursor cursor, int type) {
        if (type == 1) {
            this.wallpaperId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            this.groupId = cursor.getString(cursor.getColumnIndexOrThrow("gid"));
            this.fullUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            this.thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
            this.serverId = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
            this.used = cursor.getInt(cursor.getColumnIndexOrThrow("used"));
        } else {
            this.wallpaperId = cursor.getInt(cursor.getColumnIndex("_id"));
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            this.decodeOptions = BitmapUtils.createScaledOptions(context, path);
            this.groupId = BitmapUtils.getParentFolderName(path);
            this.serverId = this.groupId;
            this.thumbnailUrl = "file://" + path;
            this.fullUrl = this.thumbnailUrl;
        }
        this.position = new Position();
    }

    /**
     * Builds a local-file wallpaper directly from a path; the id is whatever the caller passes,
     * and the loader passes its running list size.
     */
    public Wallpaper(Context context, int id, String path) {
        this.wallpaperId = id;
        this.decodeOptions = BitmapUtils.createScaledOptions(context, path);
        this.groupId = BitmapUtils.getParentFolderName(path);
        this.serverId = this.groupId;
        this.thumbnailUrl = "file://" + path;
        this.fullUrl = this.thumbnailUrl;
        this.position = new Position();
    }

    /**
     * @return the wallpaperId
     */
    public int getWallpaperId() {
        return this.wallpaperId;
    }

    /**
     * Overwrites the shared Position in place; arguments come in global, in-group, group order,
     * unlike the field order. E.g. the third of A, A, B gets (2, 0, 1).
     */
    public void setPosition(int globalIndex, int indexInGroup, int groupIndex) {
        this.position.globalIndex = globalIndex;
        this.position.indexInGroup = indexInGroup;
        this.position.groupIndex = groupIndex;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Position getPosition() {
        return this.position;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public int getUsed() {
        return this.used;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Wallpaper)) {
            return false;
        }
        return this.serverId.equals(((Wallpaper) obj).serverId);
    }

    public String getFullUrl() {
        return this.fullUrl;
    }

    public BitmapFactory.Options getDecodeOptions() {
        return this.decodeOptions;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public int hashCode() {
        return this.serverId.hashCode();
    }

    public String getTag() {
        return this.tag;
    }
}
