/*
 * Contract for the app's SQLite content provider: it fixes the authority and base content URI,
 * names the account table columns, and builds and parses per-account URIs. Accounts.CONTENT_URI
 * addresses the whole table, and buildAccountUri and getAccountId are inverses for a single row.
 */
package com.sylevo.cp365.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

public class CaiboContract {

    public static final String AUTHORITY = "com.sylevo.o2o_shguahao.demander.sqlite.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public interface AccountColumns extends BaseColumns {
        String USERID = "user_id";
        String NICKNAME = "nick_name";
        String USERNAME = "user_name";
        String TRUENAME = "true_name";
        String USERTYPE = "userType";
        String USERSTATUS = "userStatus";
        String USERMOBILE = "userMobile";
        String USERACCOUNTSTATUS = "userAccountStatus";
        String USERSEX = "userSex";
        String PASSWORDSTATUS = "passwordStatus";
        String USERIDCARDNO = "userIdCardNo";
        String USERHEADPICURL = "userHeadPicUrl";
        String WEIGHT = "weight";
        String HEIGHT = "height";
    }

    public static final String PATH_ACCOUNT = "accounts";


    public static class Accounts implements AccountColumns {
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_ACCOUNT).build();
        public static String getAccountId(Uri uri) {
            List<String> segments = uri.getPathSegments();
            return segments.get(1);
        }
        public static Uri buildAccountUri(String userid) {
            // appendPath encodes the id as a single path segment, so getAccountId reads it back
            // from index 1.
            return CONTENT_URI.buildUpon().appendPath(userid).build();
        }
    }




}
