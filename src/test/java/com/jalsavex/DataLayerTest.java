/*
 * Exercises the two user stores directly. UserProvider must round-trip every SosUser column
 * through the local table. UserAvosRequest must find cloud users by phone, by object id and by
 * emergency phone, and give null when none match.
 */
package com.jalsavex;

import static org.junit.Assert.*;

import com.jalsavex.avos.UserAvosRequest;
import com.jalsavex.database.UserProvider;
import com.jalsavex.model.SosUser;

import org.junit.Test;

public class DataLayerTest extends AppTest {

    /**
     * Each field is built from the phone, so a value read back shows which row it came from; phone
     * "1" gives remote id "r1" and installation id "i1".
     */
    private SosUser user(String name, String phone, int type, boolean emergency) {
        SosUser user = new SosUser(name, phone);
        user.setRemoteId("r" + phone);
        user.setUserType(type);
        user.setInstallationId("i" + phone);
        user.setEmergencyStatus(emergency);
        user.setEmergencyContactName("联系人");
        user.setEmergencyContactPhone("c" + phone);
        return user;
    }

    @Test
    public void userProviderKeepsUsersInTheLocalTable() {
        UserProvider provider = new UserProvider(app);
        SosUser self = user("甲", "1", SosUser.USER_TYPE_SELF, true);
        // insert returns the new local row id, which getEntity then looks up.
        long id = provider.insert(self);
        provider.insert(user("乙", "2", SosUser.USER_TYPE_EMERGENCY_CONTACT, false));

        SosUser read = provider.getEntity(id);
        assertEquals(id, read.getLocalId());
        assertEquals("r1", read.getRemoteId());
        assertEquals("1", read.getPhoneNumber());
        assertEquals("i1", read.getInstallationId());
        assertTrue(read.isEmergencyStatus());
        assertEquals("c1", read.getEmergencyContactPhone());
        assertEquals("乙", provider.getEntityByType(SosUser.USER_TYPE_EMERGENCY_CONTACT).getName());
        // When no row has that type, the result is null rather than an error.
        assertNull(provider.getEntityByType(SosUser.USER_TYPE_NORMAL_CONTACT));

        self.setName("丙");
        self.setEmergencyStatus(false);
        // update and deleteEntry return how many rows they changed, which is one here.
        assertEquals(1, provider.update(self));
        assertEquals("丙", provider.getEntity(id).getName());
        assertFalse(provider.getEntity(id).isEmergencyStatus());
        assertEquals(2, provider.getAll().size());

        assertEquals(1, provider.deleteEntry(self));
        assertNull(provider.getEntity(id));
        // Only the emergency contact row is left after self was deleted, so deleteAll reports 1.
        assertEquals(1, provider.deleteAll());
        assertTrue(provider.getAll().isEmpty());
    }

    @Test
    public void userAvosRequestFindsUsersInTheCloud() {
        UserAvosRequest request = new UserAvosRequest();
        SosUser saved = new SosUser("丁", "13800000009");
        saved.setEmergencyContactPhone("13900000009");
        request.save(saved);

        SosUser found = request.findByPhoneNumber(saved);
        assertEquals("13900000009", found.getEmergencyContactPhone());
        assertEquals("丁", request.getByObjectId(found.getRemoteId()).getName());
        // Looks up users whose emergency contact is the given user's phone, so a user holding the
        // saved contact number finds the saved one.
        assertEquals(1, request.findByEmergencyPhoneNumber(new SosUser("戊", "13900000009")).size());

        found.setEmergencyStatus(true);
        request.update(found);
        assertTrue(request.getByObjectId(found.getRemoteId()).isEmergencyStatus());
        // Still one match after update, so update changed the existing cloud object instead of
        // adding another.
        assertEquals(1, request.findByEmergencyPhoneNumber(new SosUser("戊", "13900000009")).size());

        SosUser nobody = new SosUser("己", "13800000099");
        assertNull(request.findByPhoneNumber(nobody));
        // With no match, the list lookup gives null rather than an empty list.
        assertNull(request.findByEmergencyPhoneNumber(nobody));
        assertNull(request.getByObjectId("none"));
    }
}
