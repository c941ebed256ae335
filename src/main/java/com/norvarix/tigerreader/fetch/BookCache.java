/*
 * Stores and reads chapter text as files in a per-book directory named from a digest of the book
 * name and author. All three public operations share one static lock. writeCache waits for it,
 * while readCache and clearCache use tryLock and do nothing when another thread holds it, so a
 * read that overlaps a write returns null. Before any file is written or read, its name is checked
 * to resolve inside the book directory. toCacheFileName turns a chapter URL into a file name for
 * these calls.
 */
package com.norvarix.tigerreader.fetch;

import android.content.Context;

import com.norvarix.tigerreader.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Chapter text is stored as files under filesDir/tiger_full_book_cache/<book key>/<fileName>,
 * one directory per book name and author.
 */
public class BookCache {

    private static Lock lock = new ReentrantLock();

    public static void writeCache(Context context, String bookName, String bookAuthor, String fileName, String content) {
        lock.lock();
        try {
            String bookCacheKey = buildBookCacheKey(bookName, bookAuthor);
            if (bookCacheKey != null) {
                File bookCacheDir = getCacheDirectory(context, bookCacheKey);
                if (bookCacheDir != null) {
                    File file = new File(bookCacheDir, fileName);
                    // An existing file is never overwritten, so the first content written for a
                    // file name stays until clearCache.
                    if (isInsideDirectory(bookCacheDir, file) && !file.exists()) {
                        // getBytes uses the platform default charset, which readFile also uses to
                        // decode.
                        writeFile(file, content.getBytes());
                    }
                }
            }

        } finally {
            lock.unlock();
        }
    }

    public static String readCache(Context context, String bookName,String bookAuthor,String fileName) {
        // A null result covers a busy lock, a missing key or directory, a name outside the
        // directory, an absent file, or a failed read.
        if (lock.tryLock()) {
            try {
                String bookCacheKey = buildBookCacheKey(bookName, bookAuthor);
                if (bookCacheKey != null) {
                    File cacheDir = getCacheDirectory(context, bookCacheKey);
                    if (cacheDir != null) {
                        File file = new File(cacheDir, fileName);
                        if (isInsideDirectory(cacheDir, file) && file.exists()) {

                            return readFile(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }

        return null;
    }

    public static void clearCache(Context context, String bookName, String bookAuthor) {
        if (lock.tryLock()) {
            try {
                String bookCacheKey = buildBookCacheKey(bookName, bookAuthor);
                if (bookCacheKey != null) {
                    File cacheDir = getCacheDirectory(context, bookCacheKey);
                    if(cacheDir != null && cacheDir.isDirectory()) {
                        // Only entries directly inside the book directory are deleted; the
                        // directory itself is kept.
                        File[] childFiles = cacheDir.listFiles();
                        for (File child : childFiles) {
                            child.delete();
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links, so a fileName such as "../x" is rejected.
            // The trailing separator keeps a sibling like "book_cache_ab" from counting as inside
            // "book_cache_a".
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    public static String toCacheFileName(String chapterUrl) {
        return "cache_" + chapterUrl.replaceAll("[^0-9a-zA-Z]", "_");
    }

    /**
     * Creates the shared top directory and the book directory on demand, and returns null if
     * either still does not exist afterwards.
     */
    private static File getCacheDirectory(Context context, String cacheDirName) {
        File cacheDir = null;
        File rootDir = context.getFilesDir();
        File topDir = new File(rootDir, "tiger_full_book_cache");
        if (!topDir.exists()) {
            topDir.mkdirs();
        }
        if (topDir.exists()) {
            cacheDir = new File(topDir, cacheDirName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

        if (cacheDir == null || !cacheDir.exists()) {
            return null;
        }

        return cacheDir;
    }

    // 以书名和作者的摘要作为目录名
    private static String buildBookCacheKey(String bookName, String bookAuthor) {
        // Hashes the joined text "name-->author" with MD5 and hex-encodes it, giving "book_cache_"
        // plus 32 hex characters. A null name or author is joined as the text "null", and the key
        // is null only when the codec method is missing at run time.
        String signedUrl = null;
        try {
            signedUrl = bookName + "-->" + bookAuthor;
            byte digestBytes[] = org.apache.commons.codec.digest.DigestUtils.md5(signedUrl);
            signedUrl = "book_cache_" + new String(org.apache.commons.codec.binary.Hex.encodeHex(digestBytes));
        } catch (NoSuchMethodError e) {
            signedUrl = null;
            e.printStackTrace();
        }
        return signedUrl;
    }

    private static void writeFile(File file, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            // Opens in append mode, but writeCache calls this only for a file that does not exist
            // yet, so the file holds one write.
            fos = new FileOutputStream(file, true);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // Ignored.
                }
            }
        }
    }

    private static String readFile(File file) {
        // Returns null when reading throws or StreamUtils.readBytes gives null; bytes are decoded
        // with the platform default charset.
        String result = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] bytes = StreamUtils.readBytes(is);
            if(bytes != null) {
                result = new String(bytes);
            }
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {}
            }
        }

        return result;
    }
}
