/*
 * Helpers shared by the screen tests. They build a book record whose addresses all follow from its
 * name, shelve it through the shelf singleton, and read the shelf back as names. They also walk a
 * view tree to collect the texts of visible text views with a given id.
 */
package com.norvarix.tigerreader.screens;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.models.BookObject;

import java.util.ArrayList;
import java.util.List;

/** Shared by the screen tests. */
final class Screens {

    private Screens() {
    }

    /** A book as a site's search or detail page gives it. No server answers its addresses. */
    static RawBook rawBook(String name, String author) {
        // The hex of the name's hash makes the same name always give the same addresses, and
        // different names almost always different ones. For a url ending "/bookinfo/X.html", the
        // chapter list becomes ".../html/X.html" and the cover ".../bookinfo/Xs.jpg".
        String url = "http://www.piaotian.net/bookinfo/" + Integer.toHexString(name.hashCode()) + ".html";
        return new RawBook("www.piaotian.net", name, url, url.replace("bookinfo", "html"), author,
                "简介", url.replace(".html", "s.jpg"), null, null, null);
    }

    /** Puts a book on the shelf the way the details page does. */
    static BookObject shelve(String name, String author) {
        BookObject book = new BookObject(rawBook(name, author));
        BookShelf.getInstance().addBook(book);
        return book;
    }

    static List<String> shelfNames() {
        List<String> names = new ArrayList<>();
        for (BookObject book : BookShelf.getInstance().getBooks()) {
            names.add(book.getBookName());
        }
        return names;
    }

    /** Texts of the visible views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * The walk is depth-first in child order, so texts come out in layout order. A view that is
     * not VISIBLE is skipped together with its whole subtree, so a hidden parent also hides
     * matching children that are VISIBLE themselves.
     */
    private static void collect(View view, int id, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
