/*
 * Binds each group member, known only by an id, to a row by looking the id up in a local UserInfo
 * table and showing its avatar, a possibly shortened alias and a badge. When the lookup or any
 * binding step throws, the id and this adapter go to HuanXinUtil.huanxinId instead.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.HuanXinUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class GroupMembersAdapter extends CommonAdapter<String> {

	private DbUtils dbUtils;
	
	public GroupMembersAdapter(Context context, List<String> list) {
		super(context, R.layout.adapter_group_members, list);
		dbUtils = DbUtils.create(context, "huanxin_UserInfo.db");
	}

	@Override
	public void convert(ViewHolder holder, String huanxinId, int position) {
		try {
			UserInfo user = (UserInfo) dbUtils.findFirst(Selector.from(UserInfo.class).where("huanxinId", "=", huanxinId));
			holder.setImageUrl(R.id.img_head, user.getIcon(), ImageLoaderUtil.IMG_HEAD);
			// The badge is hidden first on every bind so a recycled row does not keep it; it is
			// shown again below only for qualifying users.
			holder.setViewVisiable(R.id.icon_authentication, View.GONE);
			// Length is counted in bytes of the default charset. In UTF-8 a 4-character CJK alias
			// (12 bytes) becomes its first 3 characters plus "...", while a 9-byte Latin alias
			// stays whole.
			if (user.getAlias().getBytes().length > 9) {
				holder.setText(R.id.tv_name, user.getAlias().substring(0, 3) + "...");
			} else {
				holder.setText(R.id.tv_name, user.getAlias());
			}
			if(user.getSystemRmd() == 1 || user.getRole() == 3) {
				holder.setViewVisiable(R.id.icon_authentication, View.VISIBLE);
			}
		} catch (Exception e) {
			HuanXinUtil.huanxinId(mContext, huanxinId, GroupMembersAdapter.this);
		}
	}
}
