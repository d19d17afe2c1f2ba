/*
 * Static helpers that keep the Tag table of label and target rows in step with tagged text, and
 * query it through raw SQL on the datastore from DatastoreManager.requireDatastore. Targets are
 * stored as URI strings, so each method turns a UriProvider or Uri into its string form. Queries
 * group and match labels case-insensitively, while removeTag matches the exact label.
 */
package com.fenbeno.model;

import android.database.Cursor;
import android.net.Uri;
import android.text.Spannable;

import com.dranoria.DatastoreManager;
import com.dranoria.DescriptionText;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityImpl;
import com.lanlenex.datastore.sql.RawExpr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagSupport extends EntityImpl implements DomainModel.Tag {


    public static void addTag(UriProvider provider, String label)
            throws DataUnavailableException {
        // Each call inserts a new row without checking for an existing one; updateTags avoids
        // duplicates by clearing the target's tags first.
        RawExpr query = RawExpr.withArgs("insert into Tag (label,target,parsed) values(?,?,1)",
                label, provider.getUri().toString());
        DatastoreManager.requireDatastore().execute(query);
    }

    /**
     * Matching ignores case: both the argument and the stored label are passed through SQL
     * lower() and compared.
     */
    public static Cursor allObjects(String label)
            throws DataUnavailableException {
        RawExpr query = RawExpr.withArgs("select distinct target, _id from Tag where lower(label)=lower(?)",
                label);
        return DatastoreManager.requireDatastore().queryCursor(query);
    }

    public static Collection<String> allTags()
            throws DataUnavailableException {
        // Grouping on lower(label) yields one label per case-insensitive group, in
        // case-insensitive order; only the label column is read.
        RawExpr query = RawExpr.raw("select label, count(*) from Tag group by lower(label) order by lower(label)");
        Cursor cursor = DatastoreManager.requireDatastore().queryCursor(query);
        try {
            List<String> labels = new ArrayList<String>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    labels.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return labels;
        } finally {
            // The cursor is closed even if reading fails, and callers receive a plain list.
            cursor.close();
        }
    }

    public static Cursor allTagsCursor()
            throws DataUnavailableException {
        RawExpr query = RawExpr.raw(
                "select label, count(distinct target), _id from Tag group by lower(label) order by lower(label)");
        return DatastoreManager.requireDatastore().queryCursor(query);
    }

    public static Uri fromCursor(Cursor cursor) {
        // Reads column 0, which in the allObjects cursor is the target URI.
        return Uri.parse(cursor.getString(0));
    }

    public static void removeAllTags()
            throws DataUnavailableException {
        RawExpr expr = RawExpr.raw("delete from Tag");
        DatastoreManager.requireDatastore().execute(expr);
    }

    public static void removeTag(UriProvider provider, String label)
            throws DataUnavailableException {
        // Case-sensitive label match, unlike the lower() comparisons in the queries.
        RawExpr expr = RawExpr.withArgs("delete from Tag where label=? and target=?",
                label, provider.getUri().toString());
        DatastoreManager.requireDatastore().execute(expr);
    }

    public static void removeTags(Uri target)
            throws DataUnavailableException {
        RawExpr expr = RawExpr.withArgs("delete from Tag where target=?", target.toString());
        DatastoreManager.requireDatastore().execute(expr);
    }

    public static void updateTags(UriProvider provider, Spannable... texts)
            throws DataUnavailableException {
        // Collects the text under every DescriptionText span across all texts; the set collapses
        // repeats, so two spans over the same word give one tag.
        Set<CharSequence> tags = new HashSet<CharSequence>();
        for (Spannable text : texts) {
            for (DescriptionText tag : text.getSpans(0, text.length(), DescriptionText.class)) {
                tags.add(text.subSequence(text.getSpanStart(tag), text.getSpanEnd(tag)).toString());
            }
        }
        // All existing tags for the target are deleted before the collected ones are inserted, so
        // the table ends up matching the texts exactly; with no spans at all, the target is left
        // untagged.
        removeTags(provider);
        for (CharSequence tag : tags) {
            addTag(provider, tag.toString());
        }
    }

    public static void removeTags(UriProvider provider)
            throws DataUnavailableException {
        removeTags(provider.getUri());
    }
}
