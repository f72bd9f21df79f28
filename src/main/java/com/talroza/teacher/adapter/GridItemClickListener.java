/*
 * Toggles selection of one image in the picker grid while keeping three things in the shared
 * ImageGridAdapter in step: the item's selected flag and overlay, the lastPosition count of chosen
 * images, and the map of chosen source paths. Each change of the count is reported through
 * textcallback when one is set. If the limit is reached and an unselected image is tapped, nothing
 * changes; instead an empty message with what 0 goes to the adapter's handler.
 */
package com.talroza.teacher.adapter;

import android.os.Message;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ImageItem;

class GridItemClickListener implements View.OnClickListener{
    private final int position;
    private final ImageItem item;
    /**
     * The holder's selectedIcon and labelView are changed in place on each toggle, so the visible
     * row follows the item's new state.
     */
    private final ImageGridAdapter.ImageGridHolder holder;
    final ImageGridAdapter adapter;

    GridItemClickListener(ImageGridAdapter imageGridAdapter,int position,ImageItem item,ImageGridAdapter.ImageGridHolder holder) {
        adapter = imageGridAdapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The path comes from adapter.imageItems by position, while the selection state comes from the
        // item passed in. Below IMAGE_NUM_LEFT any tap toggles. At or above it, only deselecting
        // works.
        String path = adapter.imageItems.get(position).getSourcePath();
        //如果没有大于限定数目，则设置选择状态，否则弹出提示
        if (adapter.lastPosition < AppConfig.IMAGE_NUM_LEFT) {
            //点击时设置选择状态,收到取消状态
            item.setSelected(!item.isSelected());
            //如果是选中状态
            if (item.isSelected()) {
                //设置选择按钮可见
                holder.selectedIcon.setVisibility(View.VISIBLE);
                //设置蒙板背景
                holder.labelView.setBackgroundResource(R.drawable.bgd_relatly_line);
                //选择count加一
                adapter.lastPosition++;
                // lastPosition is a running count of selections, not a list index. If
                // IMAGE_NUM_LEFT were 3 and 2 images were chosen, selecting one more sets it to 3
                // and reports 3, and from then on only deselecting is accepted. The map uses the
                // path as both key and value, so it acts as a set and a repeated path just
                // overwrites its entry.
                if (null != adapter.textcallback) {
                    adapter.textcallback.onListen(adapter.lastPosition);
                }
                //map,保存路径
                adapter.map.put(path, path);
            }
            //收到取消状态
            else if (!item.isSelected()) {
                //设置选择按钮不可见
                holder.selectedIcon.setVisibility(View.GONE);
                //设置背影蒙板不可见
                holder.labelView.setBackgroundColor(0x00000000);
                //选择count减一
                adapter.lastPosition--;
                // Deselecting always lowers the count by one and drops the path, which keeps the
                // map size equal to lastPosition.
                if (null != adapter.textcallback) {
                    adapter.textcallback.onListen(adapter.lastPosition);
                }
                //去除map中的路径
                adapter.map.remove(path);
            }
        } else if (adapter.lastPosition >= AppConfig.IMAGE_NUM_LEFT) {
            //如果是选中的，则可以取消，否则超过限制的话弹出消息
            if (item.isSelected()) {
                //如果当前是选中状态,则把它置为未选状态
                item.setSelected(item.isSelected() ? false : true);
                //设置选择按钮不可见
                holder.selectedIcon.setVisibility(View.GONE);
                //设置背影蒙板不可见
                holder.labelView.setBackgroundColor(0x00000000);
                //选择count减一
                adapter.lastPosition--;
                // This is the same deselect path as above, reached once the limit is hit, so
                // freeing one slot lets the next tap select again.
                if (null != adapter.textcallback) {
                    adapter.textcallback.onListen(adapter.lastPosition);
                }
                //去除map中的路径
                adapter.map.remove(path);
            } else {
                // 不是当前选中状态
                Message message = Message.obtain(adapter.handler, 0);
                // The handler decides how the over-limit attempt is shown to the user; selection
                // state is left untouched.
                message.sendToTarget();
            }
        }
    }
}
