package com.dranoria.routes;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable template of id, title and URL; fromResources builds a list of them from three
 * parallel string-array resources, and toString shows the title.
 */
public class RouteTemplate {

    private final String id;

    private final String title;

    private final String url;

    public RouteTemplate(final String id, final String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    /**
     * The arrays are matched by index, and the ids array sets the count: with 3 ids and 2 titles
     * the loop throws ArrayIndexOutOfBoundsException at i = 2, while extra titles or URLs are
     * ignored.
     */
    public static List<RouteTemplate> fromResources(final Resources resources, int idsId, int titlesId, int urisId) {
        final List<RouteTemplate> templates = new ArrayList<RouteTemplate>();
        final String[] ids = resources.getStringArray(idsId);
        final String[] titles = resources.getStringArray(titlesId);
        final String[] uris = resources.getStringArray(urisId);
        for (int i = 0; i < ids.length; ++i) {
            templates.add(new RouteTemplate(ids[i], titles[i], uris[i]));
        }
        return templates;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Returns the title, so anything that renders the object through toString shows the title,
        // not the id.
        return title;
    }

    public String getTitle() {
        return title;
    }
}
