/*
 * Builds the list of people a player can invite by merging a server friend response with the
 * device's phone contacts, an optional local contact cache and, if nothing remains, a separate
 * recommended-user fetch. Three worker threads are created up front. The shared pendingTasks
 * counter makes processResults do its work only once the expected number of tasks have reported.
 * Phones already placed in the list are recorded in one shared set, so each later source skips
 * numbers an earlier one claimed. The merged list is paged into the response, posted to the
 * callback on the handler's thread, saved to DataCache under a per-device key, and handed to a
 * pinyin conversion task.
 */
package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.DataCache;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.profile.PhoneFormatter;
import com.qihoo.gamecenter.sdk.plugin.task.pinyin.PinyinConvertTask;
import com.qihoo.gamecenter.sdk.plugin.task.pinyin.PinyinManager;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one invite-list load; inviteIntent, callback, pageOffset and pageSize must be set before
 * processResults runs, since it reads them without null checks on inviteIntent.
 */
final class InviteFriendsLoader {

    private String containerActivityName = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";
    IDispatcherCallback callback;
    private Thread fetchThread;
    private Thread recommendThread;
    String dialogText = null;
    DataCache cacheStore;
    Context context;
    String extraText;
    boolean finished;
    Handler handler = new Handler();
    Intent inviteIntent;
    Thread localThread;
    Map localContacts;
    /**
     * The InviteManager that sorts the merged list; its static lock also guards every cacheStore
     * access here.
     */
    final InviteManager owner;
    String pageOffset;
    String pageSize;
    /**
     * Starts at 2, one per task that must report before processResults merges. startServerThread
     * removes one slot itself, so on that path a single report is enough.
     */
    AtomicInteger pendingTasks = new AtomicInteger(2);
    /**
     * readLocalContacts keeps reading rows only while this is true, and it starts false, so
     * contacts are read only after something sets it.
     */
    boolean active = false;
    /**
     * Captured at construction and compared in processResults with the qid current at merge time.
     */
    String selfQid = null;
    /**
     * Set to serverResponse at the start of a merge; on the error path its string is what the
     * callback receives.
     */
    JSONObject cachedResponse;
    JSONObject serverResponse;

    /**
     * Creates the three worker threads for this loader only; a Java Thread can be started once, so
     * each loader can run startFetching or startServerThread a single time.
     */
    public InviteFriendsLoader(InviteManager manager, Context ctx) {
        finished = false;
        owner = manager;
        context = ctx;
        localThread = new LocalContactsThread(this);
        recommendThread = new RecommendThread(this);
        fetchThread = new FetchThread(this);
        cacheStore = DataCache.getInstance(ctx);
        selfQid = DeviceInfoUtils.getQid();
    }

    /**
     * Returns null only if an element is not a JSONObject or put fails; paging is skipped when the
     * offset is negative or the size is zero or less.
     */
    private JSONArray toJsonArray(List list) {
        JSONArray array = null;
        try {
            // If pageOffset or pageSize fails to parse, the exception is swallowed and the whole
            // list is used. For example, offset 20 and size 10 give items 20 to 29. On a list of
            // 25 items, items 20 to 24 are returned, and offset 30 returns none.
            int parseInt = Integer.parseInt(pageOffset);
            // A size larger than the remaining items is clamped by Math.min, so offset 0 with size
            // 100 on 12 items returns all 12.
            int parseInt2 = Integer.parseInt(pageSize);
            if (parseInt >= 0 && parseInt2 > 0)
                list = list.subList(Math.min(parseInt, list.size()), Math.min(parseInt2 + parseInt, list.size()));
        } catch (Exception e) {
        }
        try {
            array = new JSONArray();
            // The for-update does the work: each element is cast and appended in order, leaving
            // the loop body empty.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); array.put((JSONObject)iterator.next()))
                ;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return array;
    }

    /**
     * Returns the same object when errno is 0 and null otherwise; a missing errno reads as -1, so
     * such objects also give null.
     */
    static JSONObject ensureSuccess(JSONObject jsonObject) {
        JSONObject result = null;
        if (jsonObject != null) {
            try {
                if (jsonObject.optInt("errno", -1) == 0)
                    result = jsonObject;
            } catch (Exception exception) {
                exception.printStackTrace();
                return result;
            }
        }
        return result;
    }

    // Merges the server response with the local contacts once every pending task has finished.
    void processResults() {
        // Each call takes one slot; the merge runs on the call that brings the counter to zero.
        // serverResponse and localContacts must already be filled by then.
        if (pendingTasks.decrementAndGet() <= 0) {
            Logger.log("Plugin.getInviteAvailableList.Worker", "server_ret_json: ", serverResponse);
            cachedResponse = serverResponse;
            try {
                // Paired with endContactsLoad in finally, so the end call happens on every path
                // that reaches here, including returns and exceptions.
                AppInfoUtils.beginContactsLoad(context);
                JSONObject response = serverResponse;
                // A non-zero errno skips the whole merge and falls through to the callback with
                // the unmodified server response.
                if (response.getInt("errno") == 0) {
                    List list = new ArrayList();
                    JSONObject data = response.getJSONObject("data");
                    JSONArray friends = data.optJSONArray("friends");
                    // The weibo friends array is read but its value is not used.
                    data.optJSONArray("weibofriends");
                    JSONArray invitedFriends = data.optJSONArray("invitedfriends");
                    boolean excludeOtherGameFriends = inviteIntent.getBooleanExtra("exclude_other_game_friends", false);
                    int friendLimit = data.optInt("friendlimit", 0);
                    // When true, the invited-friend, cached-contact and local-contact stages are
                    // all skipped, and the list holds only friends who have not played this game,
                    // plus recommended users if that is empty.
                    boolean limitFriends = !excludeOtherGameFriends && 1 == friendLimit;
                    // Holds every phone already claimed by an entry; filterFriend and
                    // mergeCachedContacts add to it and the local-contact loop reads it.
                    Set set = new HashSet();
                    long startTime = System.currentTimeMillis();
                    if (friends != null && friends.length() > 0) {
                        Logger.log("Plugin.getInviteAvailableList.Worker", "isExcludeOtherGameFriend = ",
                            Boolean.valueOf(excludeOtherGameFriends));
                        for (int i = 0; i < friends.length(); i++) {
                            JSONObject friend = friends.getJSONObject(i);
                            if (friend != null) {
                                int playedThisGame = friend.optInt("is_played_this_game", 0);
                                // With the exclude flag set, every friend takes the else branch,
                                // so none are added from this array.
                                if (!excludeOtherGameFriends && 1 != playedThisGame) {
                                    Logger.log("Plugin.getInviteAvailableList.Worker", "not play this game: ", friend);
                                    // Passing true lets filterFriend resolve the nick and drop
                                    // entries left without one.
                                    if (filterFriend(friend, localContacts, true, set)) {
                                        friend.put("group", "recommend");
                                        friend.put("otherfriend", "2");
                                        list.add(friend);
                                    }
                                } else {
                                    // Friends who already play this game are not listed, but this
                                    // call still records their phone in the set so later stages do
                                    // not add them again as plain contacts.
                                    filterFriend(friend, localContacts, false, set);
                                }
                            }
                        }
                    }
                    if (!limitFriends) {
                        if (invitedFriends != null && invitedFriends.length() > 0) {
                            for (int i = 0; i < invitedFriends.length(); i++) {
                                JSONObject friend = invitedFriends.getJSONObject(i);
                                if (friend == null)
                                    continue;
                                Logger.log("Plugin.getInviteAvailableList.Worker", "invited friends: ", friend);
                                // A cached record is looked up only for invited entries without a
                                // qid, with a phone, and when the load_contact_cache preference is
                                // on.
                                if (TextUtils.isEmpty(friend.optString("qid"))) {
                                    String phone = friend.optString("phone", "");
                                    if (!TextUtils.isEmpty(phone)) {
                                        JSONObject cached;
                                        if (PrefUtils.getBoolean(context, "load_contact_cache"))
                                            cached = ContactCache.find(context, phone);
                                        else
                                            cached = null;
                                        if (cached != null) {
                                            JSONObject merged = friend;
                                            try {
                                                cached.optString("qid", "");
                                                // The cached record supplies identity fields while
                                                // the server keeps authority over friend and invite
                                                // state; these three values are copied from the
                                                // server entry onto it.
                                                cached.put("is_friend", friend.optInt("is_friend", 0));
                                                cached.put("is_invited", friend.optInt("is_invited", 0));
                                                cached.put("last_invited_time", friend.optInt("last_invited_time", 0));
                                                merged = cached;
                                                Logger.log("Plugin.getInviteAvailableList.Worker",
                                                    "invited friends add user info :", cached);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // From here the cached record replaces the server
                                            // entry, so it is what gets filtered and listed.
                                            friend = merged;
                                        }
                                    }
                                }
                                if (filterFriend(friend, localContacts, true, set)) {
                                    // filterFriend rewrites the phone field, so this checks the
                                    // resolved number: entries left with only a qid are listed as
                                    // recommend, those with a phone as contacts.
                                    if (!TextUtils.isEmpty(friend.optString("phone", ""))) {
                                        friend.put("group", "contacts");
                                        friend.put("otherfriend", "0");
                                    } else {
                                        friend.put("group", "recommend");
                                        friend.put("otherfriend", "2");
                                    }
                                    list.add(friend);
                                }
                            }
                        }
                        Logger.log("Plugin.getInviteAvailableList.Worker", "process server ret cost = ",
                            Long.valueOf(System.currentTimeMillis() - startTime));
                        long mergeStart = System.currentTimeMillis();
                        // Cached contacts are merged only when the device has contacts, because
                        // mergeCachedContacts keeps just entries whose phone is a local contact
                        // key.
                        if (localContacts.size() > 0)
                            mergeCachedContacts(localContacts, set, list);
                        Logger.log("Plugin.getInviteAvailableList.Worker", "update from phone qid data cost = ",
                            Long.valueOf(System.currentTimeMillis() - mergeStart));
                        long addStart = System.currentTimeMillis();
                        String ownPhone = DeviceInfoUtils.getLoginPhone();
                        if (localContacts.size() > 0) {
                            Iterator iterator = localContacts.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                // Only contacts no earlier stage claimed are added as plain
                                // entries, so a number never appears twice.
                                if (!set.contains(key)) {
                                    String phone = PhoneFormatter.format(key);
                                    // Skips the user's own number when a login phone is known;
                                    // endsWith lets a formatted number with a prefix still match
                                    // the bare login phone.
                                    if (!TextUtils.isEmpty(ownPhone) && phone.endsWith(ownPhone))
                                        continue;
                                    // Passing the contact map lets the nick come from the
                                    // address-book name stored under this key.
                                    String nick = AppInfoUtils.resolveNick(context, "", "", key, localContacts, false);
                                    JSONObject contact = new JSONObject();
                                    contact.put("is_friend", 0);
                                    contact.put("qid", "");
                                    contact.put("phone", phone);
                                    contact.put("is_invited", 0);
                                    contact.put("nick", nick);
                                    contact.put("last_invited_time", 0);
                                    contact.put("avatar", "");
                                    contact.put("otherfriend", "0");
                                    contact.put("group", "contacts");
                                    list.add(contact);
                                    Logger.log("Plugin.getInviteAvailableList.Worker", "add local contact: ", contact);
                                }
                            }
                        }
                        Logger.log("Plugin.getInviteAvailableList.Worker", "add local phones cost = ",
                            Long.valueOf(System.currentTimeMillis() - addStart));
                        // Restarts the timer so the sort cost log covers only the sort; when
                        // limitFriends is true the timer still dates from the start of processing.
                        startTime = System.currentTimeMillis();
                    }
                    Logger.log("Plugin.getInviteAvailableList.Worker", "save cache data: ", list);
                    if (list.size() <= 0) {
                        Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                            "sortlist is empty"
                        });
                        // Recommended users are fetched synchronously on this thread and only when
                        // every earlier stage produced nothing.
                        appendRecommendedUsers(list, localContacts, set);
                    }
                    String currentQid = DeviceInfoUtils.getQid();
                    // Results are only published while the same user is still logged in.
                    if (TextUtils.isEmpty(currentQid) || TextUtils.isEmpty(selfQid) || currentQid.equals(selfQid)) {
                        // Sorting happens before paging, so pageOffset and pageSize index into the
                        // sorted order.
                        owner.sortFriends(list);
                        Logger.log("Plugin.getInviteAvailableList.Worker", "sort data cost = ",
                            Long.valueOf(System.currentTimeMillis() - startTime));
                        System.currentTimeMillis();
                        JSONArray array = toJsonArray(list);
                        if (array != null) {
                            // The server's data object is replaced by the paged array, so the
                            // callback receives the same envelope with data as a list.
                            response.remove("data");
                            response.put("data", array);
                        } else {
                            JSONArray emptyArray = new JSONArray();
                            response.remove("data");
                            response.put("data", emptyArray);
                        }
                        cachedResponse = response;
                        notifyCallback(cachedResponse.toString());
                        synchronized (InviteManager.lock) {
                            // Clear and save run under the same lock as isCacheReady, so a reader
                            // never sees the store between the two calls.
                            cacheStore.clear();
                            // The cache keeps the full sorted list, not just the page sent to the
                            // callback.
                            cacheStore.save(list, DeviceUtils.getDeviceKey(context, inviteIntent));
                        }
                    }
                    PinyinManager pinyinManager = new PinyinManager();
                    Logger.log("Plugin.ContactsPinyinMgr", new Object[] {
                        "startConvert Entry!"
                    });
                    if (list.size() <= 0) {
                        Logger.log("Plugin.ContactsPinyinMgr", new Object[] {
                            "no data!"
                        });
                    } else {
                        // The conversion runs on the full list, whether or not the result was
                        // published above.
                        pinyinManager.convertTask = new PinyinConvertTask(pinyinManager, context, list);
                        pinyinManager.convertTask.execute(new Void[0]);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppInfoUtils.endContactsLoad(context);
            }
            // Reached when errno is non-zero or an exception was thrown; cachedResponse still
            // points at the server response object at this point.
            notifyCallback(cachedResponse.toString());
        }
    }

    /**
     * Fills the given map from the phone provider with cleaned number as key and display name as
     * value.
     */
    void readLocalContacts(Map map) {
        if (context != null) {
            // matches() requires the whole cleaned number to fit: 11 digits, a leading 1 and a
            // second digit from 3 to 8, so 13812345678 passes and 12012345678 does not.
            Pattern pattern = Pattern.compile("1[3-8][0-9]{9}$");
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                try {
                    String[] projection = {"data1", "display_name"};
                    Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        null, null, null);
                    if (cursor != null) {
                        // Reading stops early once active turns false, so a cancelled load leaves
                        // the map partly filled.
                        while (cursor.moveToNext() && active) {
                            String number = cursor.getString(0);
                            String name = cursor.getString(1);
                            String phone = AppInfoUtils.cleanPhoneNumber(number);
                            // For a number stored under several contacts, the first name read is
                            // kept.
                            if (pattern.matcher(phone).matches() && !map.containsKey(phone)) {
                                map.put(phone, name);
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds filtered recommended users to list in place; an empty reply, a non-zero errno or a
     * missing data object leaves list unchanged.
     */
    private void appendRecommendedUsers(List list, Map contacts, Set set) {
        Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
            "doFetchRecommenUser Entry!"
        });
        RecommendFetcher fetcher = new RecommendFetcher(context);
        String res = fetcher.fetch(inviteIntent);
        if (TextUtils.isEmpty(res)) {
            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                "recommend user return empty!"
            });
            return;
        }
        try {
            JSONObject response = new JSONObject(res);
            int errno = response.optInt("errno", -1);
            if (errno == 0) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    int index = 0;
                    JSONArray users = data.optJSONArray("recommusers");
                    if (users != null && users.length() > 0) {
                        while (index < users.length()) {
                            JSONObject user = users.getJSONObject(index);
                            if (user != null) {
                                // The shared set stops a recommended user whose phone is already
                                // listed from being added again.
                                if (filterFriend(user, contacts, true, set)) {
                                    user.put("group", "recommend");
                                    // Unlike server friends, these entries get a group but no
                                    // otherfriend value.
                                    list.add(user);
                                }
                            }
                            index++;
                        }
                    }
                }
            }
        } catch (Exception e1) {
            // An error partway through keeps the users already added.
            Logger.logError("Plugin.getInviteAvailableList.Worker", "doFetchRecommenUser Exception!", e1);
        }
    }

    /**
     * Appends cached contacts to list in place; it does nothing unless the load_contact_cache
     * preference is on and the cache returns a list.
     */
    private void mergeCachedContacts(Map contacts, Set set, List list) {
        try {
            List cachedList = null;
            if (PrefUtils.getBoolean(context, "load_contact_cache")) {
                cachedList = ContactCache.loadAll(context);
                if (cachedList == null)
                    Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                        "Syn Contact Data is null"
                    });
            }
            if (cachedList != null) {
                for (Iterator iterator = cachedList.iterator(); iterator.hasNext();) {
                    JSONObject contact = (JSONObject)iterator.next();
                    if (contact != null) {
                        Logger.log("Plugin.getInviteAvailableList.Worker", "updateMap unit: ", contact);
                        String phone = contact.optString("phone", "");
                        if (!TextUtils.isEmpty(phone)) {
                            // The cached phone is resolved to a device number; entries that
                            // resolve to nothing are skipped.
                            phone = AppInfoUtils.findPhoneByMd5NoCache(context, phone);
                            if (TextUtils.isEmpty(phone)) {
                                Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                                    "updateMap phone in unit not exist!"
                                });
                                continue;
                            }
                        }
                        if (set.contains(phone)) {
                            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                                "updateMap detect phone already in combined!"
                            });
                            continue;
                        }
                        // Only cached records for numbers that are in the device's contacts are
                        // kept.
                        if (!contacts.containsKey(phone)) {
                            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                                "updateMap detect phone not exist in local contacts!"
                            });
                            continue;
                        }
                        String qid = contact.optString("qid", "");
                        if (!TextUtils.isEmpty(qid) && qid.equals(DeviceInfoUtils.getQid())) {
                            // The user's own record claims its phone so the local-contact loop
                            // will not add it, but it is not listed.
                            set.add(phone);
                            continue;
                        }
                        // Claiming the phone before the newadd check means a new-add record is
                        // also kept out of the local-contact loop.
                        set.add(phone);
                        if (contact.has("newadd")) {
                            int newadd = contact.optInt("newadd", 0);
                            contact.remove("newadd");
                            // An entry flagged newadd is dropped; the flag is removed from the
                            // record before the decision either way.
                            if (1 == newadd) {
                                Logger.log("Plugin.getInviteAvailableList.Worker", "new add = ", contact);
                                continue;
                            }
                        }
                        contact.put("otherfriend", "0");
                        contact.put("is_friend", 0);
                        contact.put("is_invited", 0);
                        // Passing null instead of the contact map makes the nick come from the
                        // record's own nick, qid and phone.
                        contact.put("nick", AppInfoUtils.resolveNick(context, contact.optString("nick"), contact.optString("qid"), phone, null, false));
                        contact.put("last_invited_time", 0);
                        contact.put("group", "contacts");
                        AppInfoUtils.convertItemIdFields(contact);
                        // group is set again after convertItemIdFields, so the entry always ends up
                        // as contacts whatever convertItemIdFields changed.
                        contact.put("group", "contacts");
                        list.add(contact);
                        Logger.log("Plugin.getInviteAvailableList.Worker", "updateMap unit proced is : ", contact);
                    }
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false to drop an entry and true to keep it; the entry is changed in place and its
     * resolved phone is added to set. Any exception still gives true.
     */
    final boolean filterFriend(JSONObject jsonObject, Map contacts, boolean processFlag, Set set)
    {
        try {
            String phone = jsonObject.optString("phone", "");
            String qid = jsonObject.optString("qid", "");
            String nick = jsonObject.optString("nick", "");
            if (!TextUtils.isEmpty(phone)) {
                // A phone that resolves to nothing drops the entry unless it has a qid, in which
                // case it is kept with an empty phone.
                phone = AppInfoUtils.findPhoneByMd5NoCache(context, phone);
                // The entry lists the device's number for the server's hash.
                jsonObject.put("phone", phone);
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                    if (TextUtils.isEmpty(qid)) {
                        return false;
                    } else {
                        jsonObject.put("phone", "");
                    }
                }
            }
            // A duplicate phone drops the entry; entries with no phone are never dropped as
            // duplicates.
            if (!TextUtils.isEmpty(phone) && set.contains(phone)) {
                return false;
            }
            if (!TextUtils.isEmpty(phone))
                set.add(phone);
            if (processFlag) {
                String resolvedNick = AppInfoUtils.resolveNick(context, nick, qid, phone, contacts, false);
                // With processFlag set, an entry that had no nick and whose resolved nick starts
                // with this literal prefix is dropped; otherwise a differing resolved nick
                // replaces the old one.
                if (resolvedNick.startsWith("无名大侠") && TextUtils.isEmpty(nick)) {
                    return false;
                }
                if (resolvedNick != null && !resolvedNick.equals(nick))
                    jsonObject.put("nick", resolvedNick);
            }
            // Runs on every kept entry whether or not processFlag was set.
            AppInfoUtils.convertItemIdFields(jsonObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    /**
     * True runs the contacts and server tasks together; false runs the server task alone with an
     * empty contact map.
     */
    private void fetchByBindFlag(boolean withContacts) {
        if (withContacts) {
            startFetching();
            return;
        } else {
            startServerThread();
            return;
        }
    }

    final void startFetching() {
        // When the skip check passes, the path drops to the server-only task, so contacts are not
        // read.
        if (DeviceInfoUtils.shouldSkipFetch()) {
            startServerThread();
            return;
        } else {
            // All three threads start here, and pendingTasks is left at 2 for two reports.
            localThread.start();
            recommendThread.start();
            fetchThread.start();
            return;
        }
    }

    /**
     * Posting to handler delivers the result on the thread whose Looper the handler was created
     * with; with no callback set, the result is dropped.
     */
    final void notifyCallback(String result) {
        if (callback != null)
            handler.post(new CallbackRunnable(this, result));
    }

    /**
     * Every bind state ends in the same fetchByBindFlag call; the state changes only what is
     * logged.
     */
    final void checkBindWeibo(boolean withContacts)
    {
        Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
            "checkBindWeibo Entry!"
        });
        String state = DeviceInfoUtils.getWeiboBindState();
        if (state.equals("bindok") || state.equals("bindnew")) {
            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                "weibo bind ok!"
            });
            fetchByBindFlag(withContacts);
            return;
        } else if (state.equals("bindexpire")) {
            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                "weibo token expire!"
            });
            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                "user has canceled weibo token refresh!"
            });
            fetchByBindFlag(withContacts);
            return;
        } else {
            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                "no weibo binded!"
            });
            Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                "user has canceled weibo binding"
            });
            fetchByBindFlag(withContacts);
            return;
        }
    }

    final void startServerThread() {
        // Local contacts are replaced by an empty map, so the merge adds only server entries, and
        // the contact-dependent stages find nothing to add.
        localContacts = new HashMap();
        // Takes the contacts task's slot, so the fetch thread's single report reaches zero.
        pendingTasks.decrementAndGet();
        fetchThread.start();
    }

    /**
     * Returns no_dialog_show when the reply maps this device's key to "1", ok when it has a
     * non-empty text field, and error otherwise; dialogText is set as a side effect.
     */
    final String getInviteDialogText() {
        String key = DeviceUtils.getDeviceKey(context, inviteIntent);
        long currentTimeMillis = System.currentTimeMillis();
        String result = HttpRequester.getInstance(context, AppInfoUtils.getUserAgent()).fetch(
            "https://cdn.invite.example/html/gamecenter/invitetext.json?time=" + Long.toString(currentTimeMillis));
        String status = "error";
        if (result != null) {
            Logger.log("Plugin.getInviteAvailableList.Worker", "Json = ", result);
            JSONObject json;
            try {
                json = new JSONObject(result);
                status = json.getString("text");
                dialogText = status;
                Logger.log("Plugin.getInviteAvailableList.Worker", "DlgText = ", dialogText);
                // The per-device flag is read after the text, so dialogText is set even when
                // no_dialog_show is returned.
                status = json.optString(key, "");
                if ("1".equals(status))
                    return "no_dialog_show";
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
                    "getInviteDlgText failed"
                });
                // Unparseable JSON or a missing text field leaves status at error, which is
                // returned.
                return status;
            }
            status = "error";
            if (dialogText != null && !TextUtils.isEmpty(dialogText))
                return "ok";
        }
        Logger.log("Plugin.getInviteAvailableList.Worker", new Object[] {
            "getInviteDlgText failed"
        });
        return status;
    }

    /**
     * Checks for data saved under this device's key, using the same key and lock as the save in
     * processResults.
     */
    final boolean isCacheReady() {
        boolean ready;
        synchronized (InviteManager.lock) {
            ready = cacheStore.exists(DeviceUtils.getDeviceKey(context, inviteIntent));
        }
        return ready;
    }
}
