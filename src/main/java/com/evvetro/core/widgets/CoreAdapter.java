/*
 * Binds a list of model items to list rows and attaches a view holder to each row view, reading
 * the holder class by reflection from the subclass's first type argument. getView reuses the
 * holder stored in a recycled view's tag. It lets the holder and then the subclass fill the row,
 * with the activity's validations flag set to true around both calls and back to false afterwards.
 * update swaps the backing list and asks the list view to redraw.
 */
package com.evvetro.core.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.utilities.InjectionUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class CoreAdapter<T extends CoreAdapter.ViewHolder, M> extends BaseAdapter {
    private int resLayoutId;
    protected List<M> items;
    private CoreActivity cx;

    public CoreAdapter(CoreActivity cx, int resLayoutId) {
        this.cx = cx;
        this.resLayoutId = resLayoutId;
        this.items = new ArrayList<M>();
    }

    public Context getContext() {
        return cx;
    }

    public int getCount() {
        // A null list, which update accepts, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public M getItem(int index) {
        // An index that is negative or past the end gives null instead of throwing.
        if (index < items.size() && index >= 0)
            return items.get(index);
        else
            return null;
    }

    public long getItemId(int index) {
        return index;
    }

    protected int getLayoutId(int position) {
        return resLayoutId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its holder in its tag, so inflation and view injection
        // run only once per row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(cx).inflate(getLayoutId(position), parent, false);

            try {
                // The holder class needs an accessible no-argument constructor. Any reflection
                // failure is rethrown as an unchecked exception.
                holder = getViewHolderClass(position).newInstance();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }

            holder.setVariables(convertView);

            convertView.setTag(holder);
        }

        M item = null;
        if (items != null && position < items.size())
            item = items.get(position);

        cx.setValidationsDisabled(true);
        holder.onUpdateRow(this, position, convertView, item);
        onUpdateRow(position, convertView, (T) holder, item);
        cx.setValidationsDisabled(false);

        return convertView;
    }

    protected Class<?> getModelClass(int position) {
        // This works only when the runtime class directly extends CoreAdapter with concrete type
        // arguments. For FooAdapter extends CoreAdapter<FooHolder, Foo>, index 1 here gives Foo,
        // and index 0 in getViewHolderClass gives FooHolder.
        Type[] genericTypes = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        Type genericTypeModel = genericTypes[1];

        return (Class<?>) genericTypeModel;
    }

    @SuppressWarnings("unchecked")
    protected Class<? extends ViewHolder> getViewHolderClass(int position) {
        Type[] genericTypes = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        Type genericTypeViewHolder = genericTypes[0];

        return (Class<? extends ViewHolder>) genericTypeViewHolder;
    }

    public abstract void onUpdateRow(int position, View convertView, T holder, M item);

    public void update(List<M> items) {
        // The list reference is kept as given, not copied, so later changes to it show up at the
        // next redraw.
        this.items = items;

        this.notifyDataSetChanged();
    }

    public static abstract class ViewHolder {
        public void setVariables(View view) {
            InjectionUtils.injectViews(this, view);
        }

        public void onUpdateRow(CoreAdapter<?, ?> adapter, int position, View view, Object row) {
        }

    }

}
