/*
 * Reads raw, undecoded query strings and maps file, document and content Uris to local file paths.
 * The two query methods split on & and = themselves. getPath picks a branch by scheme and document
 * authority, and every provider lookup goes through getDataColumn, which reads the _data column of
 * the first matching row.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Uri 工具：解析未解码的查询串，取 content Uri 对应的文件路径
 */
public class UriUtils {

    private String encodedQuery;

    public UriUtils(String encodedQuery) {
        this.encodedQuery = encodedQuery;
    }

    /** 查询串里的参数名（按出现顺序，去重） */
    public Set<String> getQueryParameterNameNews(String query) {
        // A LinkedHashSet keeps first-seen order and drops repeats; for example, a=1&&b&a=2 gives
        // [a, b].
        Set<String> names = new LinkedHashSet<String>();
        if (TextUtils.isEmpty(query)) {
            return names;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // The name is the text before the first =, or the whole pair when there is no =.
            names.add(eq < 0 ? pair : pair.substring(0, eq));
        }
        return names;
    }

    /** 查询串里参数 name 的值（保持原样不解码），没有时为 null */
    public String getQueryParameterNew(String query, String name) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // The first pair with a matching key wins, so a=1&a=2 gives 1 for a.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                // A key with no = yields an empty string rather than null; for example, b in a=1&b
                // gives "".
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** file、content 或文档 Uri 对应的本地文件路径，取不到时为 null */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are checked before the plain content scheme, because they also use content
        // and need their document id resolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path; for example, primary:DCIM/a.jpg becomes
                // the external storage directory plus /DCIM/a.jpg. Other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // A raw: id already holds the file path after its four-character prefix.
                    return docId.substring(4);
                }
                try {
                    // Other download ids must parse as a long and are appended as a row id; a
                    // non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                // The part before the colon picks the media table. Any other type leaves
                // contentUri null, which getDataColumn turns into null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The part after the colon is bound as the row id through the selection argument.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            // Any query failure is printed and turned into a null result; the cursor is closed in
            // finally on every path.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
