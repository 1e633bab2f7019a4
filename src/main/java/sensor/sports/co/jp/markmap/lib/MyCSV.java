/*
 * Exports the mark table to a timestamped CSV file on external storage, attaches that file to a
 * mail send intent, and parses a chosen CSV back into CSV objects. The static fileName links
 * export and sending: create sets it through updateFileName before writing, and startIntent builds
 * its attachment URI from it, so create has to run first. Export loads the categories once into a
 * map, then walks the mark cursor and writes only rows whose disabled flag is 0. Import reads each
 * record through a content URI and keeps a subset of its columns.
 */
package sensor.sports.co.jp.markmap.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * CSVの入出力クラス <br>
 * 共通変数も併記
 */
public class MyCSV {
    /**
     * Empty until create runs; startIntent turns whatever path is here into the attachment URI.
     */
    public static String fileName = "";

    /**
     * Writes one CSV row per mark whose disabled flag is 0. IO exceptions are printed and false is
     * returned, so the caller does not send a missing or partial file.
     */
    public static boolean create(DataOpenHelper dbhelper) {
        try {
            //カテゴリーの取得
            List<Category> categories = dbhelper.getCategories();
            // Maps category id to name, so each row's first category name comes from a lookup
            // rather than a query per row.
            HashMap<Integer, String> categoriesMap = new HashMap<>();
            for (Category category : categories) {
                categoriesMap.put(category.id, category.name);
            }

            //ファイル名作成
            updateFileName();
            //ファイル作成の実処理
            CSVWriter writer = new CSVWriter(new FileWriter(fileName));

            //データのフォーマット
            Cursor cursor = dbhelper.getMarkCursor();
            // The cursor moves to the first row, then is advanced once per pass for getCount
            // passes, so each row is visited once; an empty cursor skips the loop.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                //削除フラグが0の項目だけを出力対象にする
                if (cursor.getInt(CSV.DISABLED) == 0) {
                    String id = String.valueOf(cursor.getInt(CSV.ID));
                    String lat = String.valueOf(cursor.getDouble(CSV.LAT));
                    String lng = String.valueOf(cursor.getDouble(CSV.LNG));
                    String title = cursor.getString(CSV.TITLE);
                    String img_path = cursor.getString(CSV.IMG_PATH);
                    String comment = cursor.getString(CSV.COMMENT);
                    String icon_id = String.valueOf(cursor.getInt(CSV.ICON_ID));
                    String disabled = String.valueOf(cursor.getInt(CSV.DISABLED));
                    String create_date = cursor.getString(CSV.CREATE_DATE);
                    String address = cursor.getString(CSV.ADDRESS);
                    String url = cursor.getString(CSV.URL);
                    //画像第２枚目以降
                    String img_path2 = cursor.getString(CSV.IMG_PATH2);
                    String img_path3 = cursor.getString(CSV.IMG_PATH3);
                    //カテゴリーの第１カテゴリーIDとカテゴリー名
                    String category_id = String.valueOf(cursor.getInt(CSV.CATEGORY_ID));
                    // HashMap.get gives null when the row's category id has no matching category.
                    String category_name = categoriesMap.get(cursor.getInt(CSV.CATEGORY_ID));
                    //カテゴリーの第２，第３カテゴリー
                    String category_id2 = String.valueOf(cursor.getInt(CSV.CATEGORY_ID2));
                    String category_id3 = String.valueOf(cursor.getInt(CSV.CATEGORY_ID3));
                    //電話番号
                    String tel = cursor.getString(CSV.TEL);
                    //電話番号から全角スペースを取り除く
                    String tel_base = tel.replace("\u3000", "");

                    //データ作成
                    String[] outData = {id, lat, lng, title, img_path, comment, icon_id, disabled, create_date, address, url,
                            img_path2, img_path3, category_id, category_id2, category_id3, tel_base, category_name};
                    // Each kept row becomes one 18-column record: id, lat, lng, title, image,
                    // comment, icon, disabled, date, address, url, two more images, three category
                    // ids, phone, category name.
                    writer.writeNext(outData);
                }

                cursor.moveToNext();
            }

            //開いたオブジェクトを閉じる
            cursor.close();
            // Closing the writer flushes buffered rows, so true is returned only after the file is
            // complete.
            writer.close();
            return true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached from every caught exception, including a failure after some rows were already
        // written.
        return false;
    }

    /**
     * 外部ストレージ直下に「map＋作成日時＋.csv」のファイル名を設定する
     */
    private static void updateFileName() {

        String sdCardPath = Environment.getExternalStorageDirectory().getPath() + "/";
        // The pattern has seconds resolution and uses underscores, so the name holds only letters,
        // digits and underscores.
        DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date d = new Date(System.currentTimeMillis());
        // The result looks like <external storage>/map + yyyy_MM_dd_HH_mm_ss + .csv.
        fileName = sdCardPath + "map" + df.format(d) + ".csv";
    }

    /**
     * メール送信の共通処理
     */
    public static void startIntent(Context context) {
        Intent mailerIntent = new Intent();
        mailerIntent.setAction(Intent.ACTION_SEND);
        mailerIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        mailerIntent.putExtra(Intent.EXTRA_TEXT, "");
        String filePath = "file://" + fileName;
        Uri attachments = Uri.parse(filePath);
        mailerIntent.putExtra(Intent.EXTRA_STREAM, attachments);
        mailerIntent.setType("application/*");
        // Limits the intent to one mail app package; if that app is not installed, startActivity
        // throws ActivityNotFoundException, which is handled below.
        mailerIntent.setPackage("com.google.android.gm");
        try {
            context.startActivity(mailerIntent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The toast uses the application context, not the caller's context.
            Toast.makeText(context.getApplicationContext(), "client not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * CSVファイルを読み込む
     */
    public static ArrayList<CSV> read(Uri uri, Context context) {
        // Stays empty, or partly filled, if opening or reading fails; a toast then tells the user.
        ArrayList<CSV> csvList = new ArrayList<CSV>();
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // InputStreamReader without a charset decodes with the platform default.
            CSVReader reader = new CSVReader(new InputStreamReader(is));
            String[] csvFields;

            // readNext returns null at end of input, which ends the loop.
            while ((csvFields = reader.readNext()) != null) {
                // A record shorter than the largest index used, such as a blank line, is skipped.
                if (csvFields.length <= CSV.CATEGORY_NAME) continue;
                CSV csv = new CSV();
                // Every pass assigns the same fields, so the result equals a single pass.
                for (int j = 0; j < csvFields.length; j++) {
                    // csvFields[0]はidなので座標のindexから読み込む
                    csv.lat = csvFields[CSV.LAT];
                    // Only these columns are copied; id, disabled, url-independent images 2 and 3
                    // and other category ids are not read back.
                    csv.lng = csvFields[CSV.LNG];

                    csv.title = csvFields[CSV.TITLE];
                    csv.icon_id = csvFields[CSV.ICON_ID];
                    csv.url = csvFields[CSV.URL];
                    csv.comment = csvFields[CSV.COMMENT];
                    csv.address = csvFields[CSV.ADDRESS];
                    csv.tel = csvFields[CSV.TEL];
                    csv.create_date = csvFields[CSV.CREATE_DATE];
                    csv.img_path = csvFields[CSV.IMG_PATH];
                    csv.category_name = csvFields[CSV.CATEGORY_NAME];
                    csv.category_id2 = csvFields[CSV.CATEGORY_ID2];
                }
                // One CSV object is added per record that passed the length check.
                csvList.add(csv);
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "file not found", Toast.LENGTH_LONG).show();
        } catch (IOException ie) {
            Toast.makeText(context, "file not read", Toast.LENGTH_LONG).show();
        } finally {
            // is stays null when openInputStream threw before assignment.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The list is returned even after a failure, holding whatever records were parsed before
        // it.
        return csvList;
    }
}
