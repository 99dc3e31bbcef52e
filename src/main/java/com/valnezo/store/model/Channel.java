/*
 * Holds a channel read from a JSON object by the static parseChannel factory, which Article uses
 * for each comment entry. Strings default to empty and enabled to false when keys are absent, and
 * badges come from Tag.parseTagsFrom.
 */
package com.valnezo.store.model;

import util.text.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public class Channel {
    private String name;
    private String slug;
    private String description;
    private String homeUrl;
    private String iconUrl;
    private List<Tag> badges;
    private String state;
    private boolean enabled;

    public static Channel parseChannel(JSONObject object) {
        // A null object gives null, though Article only passes entries that are non-null.
        if (object == null) {
            return null;
        }
        Channel channel = new Channel();
        channel.name = object.optString(StringDecoder.decode(""));
        channel.slug = object.optString(StringDecoder.decode(""));
        channel.description = object.optString(StringDecoder.decode(""));
        channel.homeUrl = object.optString(StringDecoder.decode(""));
        channel.iconUrl = object.optString(StringDecoder.decode(""));
        // badges is null when the array is absent, and may be shorter than the array when some
        // elements are not objects.
        channel.badges = Tag.parseTagsFrom(object, StringDecoder.decode(""));

        channel.state = object.optString(StringDecoder.decode(""));
        channel.enabled = object.optBoolean(StringDecoder.decode(""));

        return channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the state string, which parsing fills and setState replaces.
     */
    public String getBadges() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
