/*
 * Keeps the shelf's books in memory, loaded from the repository in the reverse of its order, and
 * starts a chapter load for each book with this shelf as the callback. Chapters arrive later
 * through onMessage and are kept only if the book is still on the shelf. addBook and removeBook
 * change the list and the repository together. removeBook also clears the book's cache and closes
 * it in the chapter controller.
 */
package com.norvarix.tigerreader.bookshelf;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.fetch.BookCache;
import com.norvarix.tigerreader.fetch.BookDataLoader;
import com.norvarix.tigerreader.fetch.reader.DefaultChapterController;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.BookUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton shelf of the user's books, newest first. It also receives the chapter lists loaded for
 * each book through onMessage.
 */
public class BookShelf implements MessageCallback{
    /**
     * Event code passed to BookDataLoader.loadChapters and matched again in onMessage, where param
     * is read as an Object[] holding the book and then its chapter list.
     */
    private static final int EVENT_BOOK_CHAPTERS = 1;
    private static BookShelf instance;
    private List<BookObject> books = new ArrayList<>();

    private BookShelf(){
        // Iterating from the end puts the repository's last book at index 0. Each book's chapter
        // load starts before the constructor returns.
        List<BookObject> dbBooks = BookRepository.getInstance().getBooks();
        //reverse order
        for(int i=dbBooks.size()-1; i>=0; --i){
            BookObject book = dbBooks.get(i);
            books.add(book);
            notifyAdded(book);
        }
    }

    /**
     * The first call builds the shelf, which reads the repository and starts one chapter load per
     * stored book.
     */
    public static BookShelf getInstance(){
        if(null == instance){
            instance = new BookShelf();
        }
        return instance;
    }

    /**
     * Returns the first book whose name and author both match, or null. The arguments must not be
     * null, since equals is called on them.
     */
    public BookObject findBook(String bookName, String bookAuthor){
        for(BookObject book : books){
            if(bookName.equals(book.getBookName())
                    && bookAuthor.equals(book.getBookAuthor())){
                return book;
            }
        }
        return null;
    }

    @Override
    public void onMessage(int event, int arg0, int arg1, Object param) {
        switch (event){
            case EVENT_BOOK_CHAPTERS:{
                Object[] params = (Object[])param;
                BookObject book = (BookObject)params[0];
                List chapters = (List)params[1];
                // Chapters for a book removed while its load was running are dropped, not stored
                // or saved.
                if(containsBook(book)) {
                    DefaultChapterController.getInstance().addChapters(book, chapters);
                    BookDataLoader.saveChapters(book.getBookUrl(), chapters);
                }
                break;
            }
        }
    }
    
    /**
     * Starts an asynchronous chapter load whose result comes back to onMessage under
     * EVENT_BOOK_CHAPTERS.
     */
    public void notifyAdded(BookObject book){
        BookDataLoader.loadChapters(this, EVENT_BOOK_CHAPTERS, book);
    }

    public List<BookObject> getBooks(){
        // Returns the shelf's own list, so callers see later adds and removes.
        return books;
    }

    /**
     * A book that isSameBook already matches is ignored. A new one goes to index 0, then into the
     * repository, and then its sources are fetched.
     */
    synchronized public void addBook(BookObject book){
        if(!containsBook(book)) {
            books.add(0, book);
            BookRepository.getInstance().addBook(book);
            BookDataLoader.fetchSourcesForBook(book);
        }
    }

    synchronized public void removeBook(BookObject book){
        int i = 0;
        // When nothing matches, the loop ends with i equal to the size. For example, with 3 books
        // i ends at 3, so the bounds check below skips the removal.
        for(i=0; i<books.size(); ++i){
            if(BookUtils.isSameBook(books.get(i), book)) break;
        }
        if(books.size() > 0 && 0 <= i && i < books.size()){
            books.remove(i);
            BookRepository.getInstance().removeBook(book);
        }
        // The cache is cleared and the book closed even when it was not on the shelf.
        BookCache.clearCache(TigerApplication.getInstance(), book.getBookName(), book.getBookAuthor());
        DefaultChapterController.getInstance().closeBook(book);
    }

    /**
     * Shelf membership means any entry for which BookUtils.isSameBook is true, not identity.
     */
    public boolean containsBook(BookObject book){
        for(BookObject tmp : books){
            if(BookUtils.isSameBook(tmp, book)){
                return true;
            }
        }
        return false;
    }
}
