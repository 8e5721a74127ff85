package android.support.v7.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the support library's LinearLayoutManager for the vertical list (the only
 * orientation the screens ask for, so a(orientation) has nothing to change):
 * l and m are the position and offset to scroll to at the next layout, n a restored state whose
 * a is the position it had at the top (when set, it wins over l), k() asks for a layout, e() and
 * a(state) save and restore.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    public static class SavedState implements Parcelable {
        public int a;

        SavedState(final int anchorPosition) {
            a = anchorPosition;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(a);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source.readInt());
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }

    public int l = RecyclerView.NO_POSITION;
    public int m;
    public SavedState n;

    public LinearLayoutManager(final Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
    }

    public void a(final int orientation) {
    }

    public void k() {
        if (list != null) {
            list.requestLayout();
        }
    }

    @Override
    public Parcelable e() {
        return new SavedState(list == null ? RecyclerView.NO_POSITION : list.firstVisiblePosition());
    }

    @Override
    public void a(final Parcelable state) {
        if (state instanceof SavedState) {
            n = (SavedState) state;
            k();
        }
    }

    @Override
    int takePendingPosition() {
        final int position = (n != null && n.a != RecyclerView.NO_POSITION) ? n.a : l;
        l = RecyclerView.NO_POSITION;
        n = null;
        return position;
    }

    @Override
    int takePendingOffset() {
        final int offset = m;
        m = 0;
        return offset;
    }
}
