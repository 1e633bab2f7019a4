/*
 * Carries one mark between the database helper and its callers, and can be written to and rebuilt
 * from a Parcel. A Parcel holds values without names, so writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order. CREATOR is what the framework calls to rebuild
 * instances and arrays. markerId and drawable travel in the parcel, but the database methods do
 * not fill them.
 */
package sensor.sports.co.jp.markmap.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerInfo implements Parcelable {
    public int id;
    public String markerId;
    public double lat;
    public double lng;
    public String img_path;
    public String comment;
    public int icon_id;
    public int disabled;
    public String title;
    public String create_date;
    public String address;
    public String url;
    public String drawable;
    public int category_id;
    public int isLabelShow;
    public String tel;

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with MarkerInfo(Parcel). Note that tel comes before
        // isLabelShow, unlike the field declarations above.
        dest.writeInt(this.id);
        dest.writeString(this.markerId);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.img_path);
        dest.writeString(this.comment);
        dest.writeInt(this.icon_id);
        dest.writeInt(this.disabled);
        dest.writeString(this.title);
        dest.writeString(this.create_date);
        dest.writeString(this.address);
        dest.writeString(this.url);
        dest.writeString(this.drawable);
        dest.writeInt(this.category_id);
        dest.writeString(this.tel);
        dest.writeInt(this.isLabelShow);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one that
     * DataOpenHelper relies on.
     */
    public MarkerInfo() {
    }

    // Parcelから各フィールドを書き込み順に復元するコンストラクタ
    protected MarkerInfo(Parcel in) {
        // A mismatch with writeToParcel shifts every later value; for example, reading isLabelShow
        // before tel would read a string slot as an int.
        this.id = in.readInt();
        this.markerId = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.img_path = in.readString();
        this.comment = in.readString();
        this.icon_id = in.readInt();
        this.disabled = in.readInt();
        this.title = in.readString();
        this.create_date = in.readString();
        this.address = in.readString();
        this.url = in.readString();
        this.drawable = in.readString();
        this.category_id = in.readInt();
        this.tel = in.readString();
        this.isLabelShow = in.readInt();
    }

    // Parcelableクラスにパーセルの生成又は、復号を行うCREATORを追加してあげる。
    public static final Creator<MarkerInfo> CREATOR = new Creator<MarkerInfo>() {
        // ParcelからMarkerInfoオブジェクトを生成
        @Override
        public MarkerInfo createFromParcel(Parcel source) {
            return new MarkerInfo(source);
        }

        // MarkerInfoの配列を生成
        @Override
        public MarkerInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new MarkerInfo[size];
        }
    };

}
