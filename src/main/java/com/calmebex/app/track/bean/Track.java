/*
 * Builds one analytics event and hands it to the tracking manager. Instances come from a small
 * pool: obtain() reuses or creates one and resets it from the device, the app and the static
 * provider. Callers chain setters to describe the event, and send() resolves a page id and context
 * before passing the event through the interceptor and saving it. The page id comes from an
 * explicit page id, a Fragment or Activity, or the top of the context stack. recycle() returns the
 * object to the pool. Remarks and abtest hold JSON text that the map setters build or merge into.
 */
package com.calmebex.app.track.bean;

import androidx.core.util.Pools;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.calmebex.app.track.ext.TrackInfoContext;
import com.calmebex.app.track.ext.TrackInfoContextManager;

import track.TrackInterceptor;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import track.log.TrackLog;
import app.tracking.TrackInfoProvider;
import app.tracking.TrackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 埋点对象
 * Track可以回收利用: 通过{@code Track.obtain()}创建实例,使用完成后调用{@code track.recycle()}释放
 **/
public class Track extends BaseTrack {
    /**
     * Holds at most two released instances, so a release while two are waiting is not kept.
     * acquire returns null when the pool is empty, which makes obtain fall back to the
     * constructor.
     */
    private static final Pools.Pool<Track> pool = new Pools.SimplePool<>(2);//默认缓存数
    /**
     * pageId缺省时，用于取pageId contextType
     */
    @JSONField(serialize = false)
    private WeakReference<Fragment> contextFragment;
    /**
     * Weak references stop a pooled or queued Track from keeping a finished screen in memory. Both
     * are left out of JSON output, and init, recycle and setContext clear them.
     */
    @JSONField(serialize = false)
    private WeakReference<FragmentActivity> contextActivity;
    /**
     * These empty-string defaults last only until init, which obtain always calls. init sets each
     * of these fields to null, except remarks, which may take the provider's common remarks.
     */
    public String track_type = "";
    public String page_id = "";
    public String page_col = "";
    public String col_position = "";
    public String col_pos_content = "";
    public String remarks = "";
    public String entry_method = "";
    public String abtest = "";
    /**
     * Kept out of serialized output. The value reaches the payload only through the gid key that
     * setGid merges into remarks.
     */
    @JSONField(serialize = false)
    private String gid;
    /**
     * Static and shared by all instances, so setListener changes what later obtain calls read, not
     * Tracks already built.
     */
    private static TrackInfoProvider listener;
    /**
     * Set by recycle and cleared by init. checkRecycle only logs when it is set, so the setter
     * that called it still changes the object.
     */
    private boolean isRecycle;

    /**
     * Private so that instances are made only through obtain, which makes sure init runs.
     */
    private Track() {
    }

    /***
     * Track已被recycle时打印错误日志
     */
    private void checkRecycle() {
        // Logs and returns without throwing, so the calling setter carries on.
        if (isRecycle) {
            TrackLog.error("Track", "Track is recycle,you can not use it again");
        }
    }

    /**
     * Resets a new or pooled instance so that no value survives from an earlier event. Context
     * references are dropped and the client fields come from the manager and the app. Provider
     * fields are copied from the listener, or become null when no listener is set, and the event
     * fields become null.
     */
    private void init(TrackInfoProvider listener) {
        isRecycle = false;
        contextActivity = null;
        contextFragment = null;
        this.client_type = TrackManager.getClientType();
        // Stamped when the Track is obtained, not when it is sent.
        this.client_time = String.valueOf(System.currentTimeMillis());
        this.terminal_os = "android";
        this.ver = AppUtil.getInstance().getVersionName();
        this.traffic_channel = AppUtil.getInstance().getMetaData("UMENG_CHANNEL");
        this.udid_first_time = TrackManager.getFirstTime();

        if (listener != null) {
            this.merchant_type = listener.getMerchantType();
            this.gps = listener.getGps();
            this.area_code = listener.getAreaCode();
            this.mem_guid = listener.getMemGuid();
            this.udid = listener.getAppID();
            this.session_id = listener.getSessionId();
            this.network = listener.getNetwork();
            // An empty common remark is stored as null, so remarks is either null or non-empty
            // text after init.
            String commonRemark = listener.getCommonRemarks();
            if (!StringUtils.isEmpty(commonRemark)) {
                this.remarks = commonRemark;
            } else {
                this.remarks = null;
            }
        } else {
            this.merchant_type = null;
            this.gps = null;
            this.area_code = null;
            this.mem_guid = null;
            this.udid = null;
            this.session_id = null;
            this.network = null;
            this.remarks = null;
        }

        this.track_type = null;
        this.page_id = null;
        this.page_col = null;
        this.col_position = null;
        this.col_pos_content = null;
        this.entry_method = null;
        this.abtest = null;
        this.gid = null;

        // Runs the interceptor with the value 1 on the freshly reset object. When it hands back a
        // different Track, every field of that one is copied here, so the caller still gets this
        // pooled instance. A null result, or this same instance, leaves the fields as set above.
        Track track = TrackInterceptor.intercept(this, 1);
        if (track != null && track != this) {
            mergeFromNewTrack(track);
        }
    }

    /**
     * Copies every event field and both context references but not isRecycle, so this object keeps
     * its own pool state.
     */
    private void mergeFromNewTrack(Track track) {
        if (track == null) return;
        this.client_type = track.client_type;
        this.client_time = track.client_time;
        this.terminal_os = track.terminal_os;
        this.ver = track.ver;
        this.traffic_channel = track.traffic_channel;
        this.udid_first_time = track.udid_first_time;
        this.merchant_type = track.merchant_type;
        this.gps = track.gps;
        this.area_code = track.area_code;
        this.mem_guid = track.mem_guid;
        this.udid = track.udid;
        this.session_id = track.session_id;
        this.network = track.network;
        this.track_type = track.track_type;
        this.page_id = track.page_id;
        this.page_col = track.page_col;
        this.col_position = track.col_position;
        this.col_pos_content = track.col_pos_content;
        this.remarks = track.remarks;
        this.entry_method = track.entry_method;
        this.abtest = track.abtest;
        this.gid = track.gid;
        this.contextActivity = track.contextActivity;
        this.contextFragment = track.contextFragment;
    }

    /**
     * 创建Track实例
     *
     * @return Track
     */
    public static Track obtain() {
        // Returns null on first use, and whenever no released instance is waiting.
        Track track = pool.acquire();
        if (track == null) {
            track = new Track();
        }
        // Runs on both reused and new instances, using whatever listener is set at this moment.
        track.init(listener);
        return track;
    }

    /**
     * 解析 Track 的归属
     * 1. 优先使用 pageId
     * 2. 其次使用 context (Fragment/Activity)
     * 3. 最后兜底 Top Stack
     */
    private void resolveTrackOwnership() {
        // An explicit page id wins. The lookup only attaches a container as context, and the
        // method returns whether or not one was found, so the page id is never replaced here.
        if (!StringUtils.isEmpty(page_id)) {
            Object container = TrackInfoContextManager.findContainerByPageId(page_id);
            if (container != null) {
                setContainerFromObject(container);
                TrackLog.debug("Track", "Resolved container by PageId: " + container);
            } else {
                TrackLog.debug("Track", "Resolved container by PageId [but container is null]: " + page_id);
            }
            return;
        }

        // A fragment whose context is not found, or whose page id is empty, falls through to the
        // activity check instead of returning.
        if (contextFragment != null && contextFragment.get() != null) {
            TrackInfoContext context = TrackInfoContextManager.findContext(contextFragment.get());
            if (context != null && !StringUtils.isEmpty(context.pageId)) {
                page_id = context.pageId;
                TrackLog.debug("Track", "Resolved PageId from Fragment: " + page_id);
                return;
            }
        }
        
        if (contextActivity != null && contextActivity.get() != null) {
            TrackInfoContext context = TrackInfoContextManager.findContext(contextActivity.get());
            if (context != null && !StringUtils.isEmpty(context.pageId)) {
                page_id = context.pageId;
                TrackLog.debug("Track", "Resolved PageId from Activity: " + page_id);
                return;
            }
        }
        
        // This is the last resort. The top context supplies its page id only when that id is
        // non-empty, and its container is attached even when it does not. With no top context,
        // page_id stays as the caller left it.
        TrackInfoContext context = TrackInfoContextManager.getTopContext();
        if (context != null) {
            if (!StringUtils.isEmpty(context.pageId)) {
                page_id = context.pageId;
            }
            Object contextObj = TrackInfoContextManager.getContainer(context);
            if (contextObj != null) {
                setContainerFromObject(contextObj);
                TrackLog.debug("Track", "Resolved ownership from stack top: " + page_id);
            }
        }
    }

    @JSONField(serialize = false)
    private void setContainerFromObject(Object container) {
        // Fragment is checked before FragmentActivity. Any other object is ignored without the
        // error that setContext logs for unsupported types.
        if (container instanceof Fragment) {
            setContext((Fragment) container);
        } else if (container instanceof FragmentActivity) {
            setContext((FragmentActivity) container);
        }
    }

    /**
     * 埋点额外信息 如：实验组Id等
     *
     * @param remarks 需要上传的附加数据，使用Map是为了方便
     * @return 获取当前的埋点对象
     */
    @Deprecated
    public Track setRemarksForObject(Map<String, Object> remarks) {
        checkRecycle();
        // Merges into the existing remarks. For example, remarks {"a":"1"} plus a map {b=2} gives
        // {"a":"1","b":2}, and a key present in both takes the map's value. If the current text
        // cannot be parsed or cast to a map, it is discarded and replaced by the map alone. A null
        // or empty map changes nothing.
        if (remarks != null && remarks.size() > 0) {
            if (StringUtils.isEmpty(this.remarks)) {
                this.remarks = JSON.toJSONString(remarks);
            } else {
                try {
                    Map<String, Object> tempMaps = (Map<String, Object>) JSON.parse(this.remarks);
                    tempMaps.putAll(remarks);
                    this.remarks = JSON.toJSONString(tempMaps);
                } catch (Exception e) {
                    this.remarks = JSON.toJSONString(remarks);
                }
            }
        }
        return this;
    }

    /**
     * 埋点额外信息 如：实验组Id等
     *
     * @param remarks 需要上传的附加数据，使用Map是为了方便
     * @return 获取当前的埋点对象
     * @deprecated 后续使用 {@link #addRemarks(Map)}
     */
    @Deprecated
    public Track setRemarks(Map<String, String> remarks) {
        // Forwards to addRemarks, so it merges rather than replaces, despite its name.
        return addRemarks(remarks);
    }

    /**
     * 埋点额外信息
     *
     * @param abtest 当前点击所属的分组信息，如 UI_SWAP_2017：A
     * @return 获取当前的埋点对象
     */
    public Track setAbtest(Map<String, String> abtest) {
        checkRecycle();
        // A null or empty map keeps any earlier value. Otherwise the whole value is replaced
        // without merging; for example, a map UI_SWAP_2017→A becomes {"UI_SWAP_2017":"A"}.
        if (abtest != null && abtest.size() > 0) {
            this.abtest = JSON.toJSONString(abtest);
        }
        return this;
    }

    public static void setListener(TrackInfoProvider listener) {
        Track.listener = listener;
    }

    /**
     * 获取当前所在的GID<br/>
     * 以Remarks填充
     * <br/>
     * remarks = "{"gid":"XXXXXX"}"
     *
     * @return 当前页面绑定的唯一标识
     */
    @JSONField(serialize = false)
    public String getGid() {
        // Reads gid from remarks only while the field is empty, then keeps the result, so later
        // changes to remarks do not update a gid already found. A parsing error is printed and
        // leaves gid as it was, possibly null.
        if (StringUtils.isEmpty(gid) && !StringUtils.isEmpty(this.remarks)) {
            try {
                Map<String, String> maps = (Map<String, String>) JSON.parse(this.remarks);
                gid = maps.get("gid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gid;
    }

    /**
     * @param gid 当前页面绑定的唯一标识
     */
    @JSONField(serialize = false)
    public void setGid(String gid) {
        this.gid = gid;
        // The gid is written both to the field and, through addRemarks, as a gid key in the
        // remarks JSON, because the field itself is not serialized.
        Map<String, String> rem = new HashMap<>();
        rem.put("gid", gid);
        addRemarks(rem);
    }

    public Track cleanRemarks() {
        checkRecycle();
        // Clears everything in remarks, including the common remarks that init copied from the
        // provider.
        this.remarks = null;
        return this;
    }

    /**
     * 埋点额外信息
     *
     * @param remarks 如：实验组Id等
     * @return 获取当前的埋点对象
     */
    public Track addRemarks(Map<String, String> remarks) {
        checkRecycle();
        // Same merge as setRemarksForObject, with string values. For example, existing {"gid":"x"}
        // plus {k=v} gives {"gid":"x","k":"v"}. Existing text that cannot be parsed as a map is
        // replaced by the new map.
        if (remarks != null && !remarks.isEmpty()) {
            if (StringUtils.isEmpty(this.remarks)) {
                this.remarks = JSON.toJSONString(remarks);
            } else {
                try {
                    Map<String, String> tempMaps = (Map<String, String>) JSON.parse(this.remarks);
                    tempMaps.putAll(remarks);
                    this.remarks = JSON.toJSONString(tempMaps);
                } catch (Exception e) {
                    this.remarks = JSON.toJSONString(remarks);
                }
            }
        }
        return this;
    }

    /**
     * PageId缺省时，用于取PageId
     *
     * @param contextType FragmentActivity、Fragment
     * @return 获取当前的埋点对象
     */
    @JSONField(serialize = false)
    public Track setContext(Object contextType) {
        checkRecycle();
        // A null argument fails both instanceof checks and lands in the last branch, which clears
        // both references and logs an error.
        if (contextType instanceof Fragment) {
            Fragment fragment = (Fragment) contextType;
            this.contextFragment = fragment != null ? new WeakReference<>(fragment) : null;
            // A fragment not attached to an activity leaves any earlier activity reference in
            // place.
            if (fragment != null && fragment.getActivity() != null) {
                this.contextActivity = new WeakReference<>(fragment.getActivity());
            }
        } else if (contextType instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) contextType;
            this.contextActivity = activity != null ? new WeakReference<>(activity) : null;
            // Setting an activity drops any fragment, so an old fragment cannot take priority in
            // later lookups.
            this.contextFragment = null;
        } else {
            this.contextActivity = null;
            this.contextFragment = null;
            TrackLog.error("Track", "please Set Fragment or FragmentActivity contexttype");
        }
        return this;
    }

    /**
     * 获取当前埋点上下文 (Component)
     *
     * @return 埋点上下文
     */
    @JSONField(deserialize = false, serialize = false)
    public TrackInfoContext getTrackInfoContext() {
        // Uses the same search order as resolveTrackOwnership but does not change the Track. A
        // page id whose lookup fails falls through to the contexts. A live fragment decides the
        // result even when its lookup returns null, and the activity is then not tried.
        if (!StringUtils.isEmpty(page_id)) {
            TrackInfoContext context = TrackInfoContextManager.findContextByPageId(page_id);
            if (context != null) return context;
        }

        if (this.contextFragment != null && this.contextFragment.get() != null) {
            return TrackInfoContextManager.findContext((Object) contextFragment.get());
        }
        if (contextActivity != null && contextActivity.get() != null) {
            return TrackInfoContextManager.findContext((Object) contextActivity.get());
        }
        return TrackInfoContextManager.getTopContext();
    }

    public Track setTrackType(String trackType) {
        checkRecycle();
        this.track_type = trackType;
        return this;
    }

    public Track setPageCol(String pageCol) {
        checkRecycle();
        this.page_col = pageCol;
        return this;
    }

    public Track setPageId(String pageId) {
        checkRecycle();
        this.page_id = pageId;
        return this;
    }

    /**
     * 埋点额外信息 如：实验组Id等
     *
     * @param remarks 需要上传的附加数据，使用json串
     * @return 获取当前的埋点对象
     */
    @Deprecated
    public Track setRemarks(String remarks) {
        // Replaces the remarks text as given, without checking it. A later map merge discards it
        // if it cannot be parsed as a map.
        checkRecycle();
        this.remarks = remarks;
        return this;
    }

    /**
     * 当前点击所属的分组信息，如 UI_SWAP_2017：A
     *
     * @param abtest 分组信息
     * @return 获取当前的埋点对象
     */
    public Track setAbtest(String abtest) {
        checkRecycle();
        // Replaces any value, including one built by the map overload.
        this.abtest = abtest;
        return this;
    }

    public Track setColPosition(String colPosition) {
        checkRecycle();
        this.col_position = colPosition;
        return this;
    }

    public Track setColPosContent(String colPosContent) {
        checkRecycle();
        this.col_pos_content = colPosContent;
        return this;
    }

    public Track setEntryMethod(String entryMethod) {
        checkRecycle();
        this.entry_method = entryMethod;
        return this;
    }

    /**
     * 简化的toString，输出简洁的track_type,page_id,page_col
     * 用于统一打印方便阅读
     *
     * @return track string
     */
    public String toSampleString() {
        // Null fields print as the word null here, whereas toString skips empty fields.
        return "Track{" +
                "track_type='" + track_type + '\'' +
                ", page_id='" + page_id + '\'' +
                ", page_col='" + page_col + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // Each field appears only when non-empty, so a freshly obtained Track with no setters
        // called shows only the fields that init filled.
        return "Track{" +
                (StringUtils.isEmpty(track_type) ? "" : ("track_type='" + track_type + '\'')) +
                (StringUtils.isEmpty(page_id) ? "" : (", page_id='" + page_id + '\'')) +
                (StringUtils.isEmpty(page_col) ? "" : (", page_col='" + page_col + '\'')) +
                (StringUtils.isEmpty(col_position) ? "" : (", col_position='" + col_position + '\'')) +
                (StringUtils.isEmpty(col_pos_content) ? "" : (", col_pos_content='" + col_pos_content + '\'')) +
                (StringUtils.isEmpty(remarks) ? "" : (", remarks='" + remarks + '\'')) +
                (StringUtils.isEmpty(entry_method) ? "" : (", entry_method='" + entry_method + '\'')) +
                (StringUtils.isEmpty(abtest) ? "" : (", abtest='" + abtest + '\'')) +
                (StringUtils.isEmpty(udid) ? "" : (", udid='" + udid + '\'')) +
                (StringUtils.isEmpty(session_id) ? "" : (", session_id='" + session_id + '\'')) +
                (StringUtils.isEmpty(client_type) ? "" : (", client_type='" + client_type + '\'')) +
                (StringUtils.isEmpty(mem_guid) ? "" : (", mem_guid='" + mem_guid + '\'')) +
                (StringUtils.isEmpty(client_time) ? "" : (", client_time='" + client_time + '\'')) +
                (StringUtils.isEmpty(terminal_os) ? "" : (", terminal_os='" + terminal_os + '\'')) +
                (StringUtils.isEmpty(ver) ? "" : (", ver='" + ver + '\'')) +
                (StringUtils.isEmpty(traffic_channel) ? "" : (", traffic_channel='" + traffic_channel + '\'')) +
                (StringUtils.isEmpty(network) ? "" : (", network='" + network + '\'')) +
                (StringUtils.isEmpty(gps) ? "" : (", gps='" + gps + '\'')) +
                (StringUtils.isEmpty(area_code) ? "" : (", area_code='" + area_code + '\'')) +
                (StringUtils.isEmpty(udid_first_time) ? "" : (", udid_first_time='" + udid_first_time + '\'')) +
                (StringUtils.isEmpty(merchant_type) ? "" : (", merchant_type='" + merchant_type + '\'')) +
                '}';
    }

    /**
     * 回收当前Track对象，防止重复创建过多的对象
     * <strong>注意。Track对象回收再使用可能出现未预期的效果</strong>
     */
    public void recycle() {
        // Other fields keep their values until the next obtain runs init, and anyone still holding
        // this reference sees them. If the pool already holds two instances, this one is not kept.
        isRecycle = true;
        this.contextActivity = null;
        this.contextFragment = null;
        pool.release(this);
    }

    /**
     * 发送埋点信息
     */
    public void send() {
        // Resolve ownership before intercepting and sending
        resolveTrackOwnership();
        
        // Runs the interceptor with the value 2 after ownership is resolved, so it sees the final
        // page id and context. A null result means nothing is saved, and a different returned
        // Track is saved in place of this one. send does not recycle, so the caller still owns
        // this instance.
        Track track = TrackInterceptor.intercept(this, 2);
        if (track != null) {
            TrackManager.saveTrack(track);
        }
    }
}
