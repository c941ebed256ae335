/*
 * Singleton that reads the category list from the category provider and keeps one loader per
 * category type through a LoaderManager. It also maps between category names and types.
 * Loaded-book and finished events come back through onMessage and are logged, while per-page list
 * events are ignored. Book and state queries are forwarded to the manager, keyed by the type
 * string.
 */
package com.norvarix.tigerreader.category;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.fetch.source.category.CategoryProviderFactory;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.CategoryInfoItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryCache implements MessageCallback{
    /**
     * The three event codes are handed to LoaderManager, which sends them back to onMessage as
     * ControlRequests.
     */
    private static final int EVENT_LOAD_CATEGORY = 1;
    private static final int EVENT_LOAD_BOOK = 2;
    private static final int EVENT_LOAD_FINISHED = 3;

    private static CategoryCache instance;
    private LoaderManager loaders;
    private List<CategoryInfoItem> categories;

    private CategoryCache(){
        categories = CategoryProviderFactory.create().getCategories();
        // Loaders are keyed by category type, not by display name, so the category arguments below
        // are types.
        List<String> types = new ArrayList<>();
        for(CategoryInfoItem item : categories){
            types.add(item.getCategoryType());
        }
        loaders = new LoaderManager(this, types, EVENT_LOAD_CATEGORY, EVENT_LOAD_BOOK, EVENT_LOAD_FINISHED);
    }

    public static CategoryCache getInstance(){
        if(null == instance){
            instance = new CategoryCache();
        }
        return instance;
    }

    public BookObject findBook(String type, String bookSource, String bookUrl){
        // Matches on both source and url, and returns the first match or null.
        List<BookObject> books = loaders.getBooks(type);
        for(BookObject book : books){
            if(book.getBookSource().equals(bookSource)
                    && book.getBookUrl().equals(bookUrl)){
                return book;
            }
        }
        return null;
    }

    public List<String> getCategoryNames(int division){
        // Names come in the provider's order, and the list is empty when no category has this
        // division.
        List<String> categoryNames = new ArrayList<>();
        for(CategoryInfoItem item : categories){
            if(item.getCategoryDivision() == division) {
                categoryNames.add(item.getCategoryName());
            }
        }
        return categoryNames;
    }

    @Override
    public void onMessage(int event, int arg0, int arg1, Object param) {
        switch (event){
            case EVENT_LOAD_BOOK:{
                // The layout set by LoaderManager.onBookLoaded is category, the loader's finished
                // flag at that moment, and the book.
                Object[] params = (Object[])param;
                String category = (String)params[0];
                boolean isFinished = (Boolean)params[1];
                BookObject book = (BookObject)params[2];
                ReaderLogger.getInstance().log(EventType.BOOK_LOADED, category, isFinished, book);
                break;
            }
            case EVENT_LOAD_FINISHED:{
                // For this event param is the category string itself, not an array.
                String category = (String)param;
                ReaderLogger.getInstance().log(EventType.CATEGORY_LOADED, category);
                break;
            }
            case EVENT_LOAD_CATEGORY:{
                //ignore
                break;
            }
        }
    }

    public void resetCategory(String category){
        // An unknown category is ignored by the manager.
        loaders.resetCategory(category);
    }

    public void loadCategory(String category){
        loaders.loadCategory(category);
    }

    public List<BookObject> getBooks(String category){
        return loaders.getBooks(category);
    }

    public String getTypeByName(String name){
        for(CategoryInfoItem item : categories){
            if(item.getCategoryName().equals(name)){
                return item.getCategoryType();
            }
        }
        return null;
    }

    public String getNameByType(String type){
        for(CategoryInfoItem item : categories){
            if(item.getCategoryType().equals(type)){
                return item.getCategoryName();
            }
        }
        return null;
    }

    public boolean isFinished(String category){
        // An unknown category counts as finished.
        return loaders.isFinished(category);
    }

    public boolean isIdle(String category){
        // Idle means no book detail requests are in flight. An unknown category counts as idle.
        return !loaders.isLoadingBooks(category);
    }
}
