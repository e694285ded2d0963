/*
 * Keeps user records both in a remote store, reached through UserAvosRequest, and in a local
 * UserProvider table. Reading the own user uses only the local table, and emergency lookups use
 * only the remote store. Updates and registration write remotely first, then locally.
 */
package com.jalsavex.user;

import android.content.Context;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.jalsavex.avos.UserAvosRequest;
import com.jalsavex.database.UserProvider;
import com.jalsavex.model.SosUser;

import java.util.List;

/**
 * 用于处理用户信息的相关处理
 *
 */
public class UserManager {
    private Context context;
    private UserProvider userProvider;
    private UserAvosRequest userAvosRequest;
    public UserManager(Context context){
        this.context = context;
        this.userAvosRequest = new UserAvosRequest();
        this.userProvider = new UserProvider(context);
    }

    /**
     * Reads the own user from the local table only, choosing the row by the self type.
     */
    public SosUser getSelf(){
        return userProvider.getEntityByType(SosUser.USER_TYPE_SELF);
    }

    public void updateSelf(final SosUser user){
        userAvosRequest.save(user, new SaveCallback() {
            @Override
            public void done(AVException e) {
                // The local row and the toast are updated only inside the remote save callback,
                // after the save has succeeded; a failed save leaves the local row as it was.
                if (e != null) {
                    Toast.makeText(context, "更新信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                userProvider.update(user);
                Toast.makeText(context, "更新信息成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void regist(SosUser user){
        userAvosRequest.save(user);
        // The remote id comes from the record found by phone number; if none is found, the local
        // row keeps whatever remote id the user already had.
        SosUser httpUser = userAvosRequest.findByPhoneNumber(user);
        if(httpUser != null){
            user.setRemoteId(httpUser.getRemoteId());
        }
        System.out.println("user.getRemoteId():" + user.getRemoteId());
        userProvider.insert(user);
    }

    /**
     * Queries the remote store only, and the results are not written to the local table.
     */
    public List<SosUser> findFriendInEmergency(SosUser user){
        return userAvosRequest.findByEmergencyPhoneNumber(user);
    }
}
