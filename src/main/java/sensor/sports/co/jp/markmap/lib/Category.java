package sensor.sports.co.jp.markmap.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the category table, passed to the category dialog in a Bundle as a Parcel.
 */
public class Category implements Parcelable {
    public int id;
    public String name;
    public int parent_id;
    public int disabled;
    public String create_date;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Category(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.parent_id);
        dest.writeInt(this.disabled);
        dest.writeString(this.create_date);
    }

    public Category() {
    }

    // Parcelから各フィールドを書き込み順に復元するコンストラクタ
    protected Category(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.parent_id = in.readInt();
        this.disabled = in.readInt();
        this.create_date = in.readString();
    }

    // Parcelableクラスにパーセルの生成又は、復号を行うCREATORを追加してあげる。
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        // ParcelからCategoryオブジェクトを生成
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        // Categoryの配列を生成
        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

}
