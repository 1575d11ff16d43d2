/*
 * Runs upload work on a dedicated worker looper: each public call becomes a message whose what and
 * arg fields pick the action, and MessageHandler passes it to the Uploader on that thread. Until
 * the looper is prepared there is no handler, so dispatch buffers messages in pendingMessages. The
 * prepare callback resends them in order under the shared lock before it publishes the handler.
 * Pausing drops new data on the caller's thread and detaches the phone-status listener on the
 * worker.
 */
package com.amap.location.uptunnel;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.ArrayList;

import org.json.JSONObject;

import com.amap.location.uptunnel.UploadConfig;
import com.amap.location.uptunnel.model.UploadRecord;

public class UpTunnelManager {
  /**
   * Guards pendingMessages and the moment handler is set.
   */
  private final Object lock = new byte[0];
  private AmapHandlerThread handlerThread;
  private AmapHandler handler;
  private AmapLooper looper;
  private Uploader uploader;
  private Statistics statistics;
  private ArrayList<Message> pendingMessages = new ArrayList<>();
  private boolean paused=false;

  public UpTunnelManager(final UploadConfig config) {
    // With a null config no thread starts, so every later call is only buffered and getCount
    // returns -1.
    if (config == null) {
      return;
    }

    handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("UpTunnelWorkThread",
        0, new OnLooperPrepared() {
          @Override
          public void onAmapLooperPrepared(AmapLooper looper) {
            synchronized (lock) {
              statistics=new Statistics();
              UpTunnelManager.this.looper = looper;
              AmapHandler newHandler = AmapContext.getHandlerThreadManager().createHandler(
                  UpTunnelManager.this.looper, new MessageHandler());
              uploader = new Uploader();
              uploader.init(statistics,config, UpTunnelManager.this.looper);
              for (Message message : pendingMessages) {
                newHandler.sendMessage(message.what, message.arg1, message.arg2, message.obj);
              }
              pendingMessages.clear();
              // Set last and under the lock, so a racing dispatch is either queued before the
              // resend or sent directly behind it.
              handler = newHandler;
              registerPhoneStatListener();
            }
          }
        });

    handlerThread.start();
  }

  private PhoneStatListener phoneStatListener = new PhoneStatListener() {
    @Override
    public long getAction() {
      return 4L;
    }

    @Override
    public void onChange(long action, JSONObject extra) {
      // Only action 4 is handled; it is passed to the worker as STAT_CHANGED.
      if (action != getAction()) {
        return;
      }
      handler.sendMessage(MessageHandler.STAT_CHANGED);
    }
  };

  private void registerPhoneStatListener() {
    AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, looper);
  }

  class MessageHandler implements OnHandleMessage {
    private boolean destroyed;
    public final static int UPLOAD = 10 ;
    public final static int STAT_CHANGED = 11 ;
    public final static int INFO = 12 ;
    public final static int DESTROY = 13 ;
    public final static int PAUSE = 14 ;
    public final static int RESUME = 15 ;
    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
      // After DESTROY every later message is ignored.
      if (destroyed) {
        return;
      }
      if (what == UPLOAD) {
        uploader.process(what,arg1,arg2,obj);
      } else if (what == STAT_CHANGED) {
        uploader.onPhoneStatChanged();
      } else if (what == INFO) {
        UploadRecord record = (UploadRecord) obj;
        uploader.addRecord(record);
      } else if (what == DESTROY) {
        destroyed = true;
        // Queued messages are dropped, and quit is posted so it runs after this message; a failing
        // quit is only logged.
        handler.removeCallbacksAndMessages(null);
        uploader.destroy();
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              handler.getLooper().quit();
            } catch (Throwable e) {
              ALLog.d(e);
            }
          }
        });
      }else if (what == PAUSE){
            // Unregistering stops STAT_CHANGED while paused; RESUME re-registers the listener on
            // the same looper.
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
            uploader.pause();
      }else if (what == RESUME){
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, looper);
            uploader.resume();
      }
    }
  }

  public void resume(){
      paused=false;
      dispatch(MessageHandler.RESUME,0,0,null);
  }

  public void addDataBlock(int type,byte[]event){
      // Data offered while paused is dropped, not queued; arg1 5 marks a data block and arg2
      // carries the type, just as addEvent, addLog and addCount use 2, 4 and 1.
      if(paused)
          return;
      dispatch(MessageHandler.UPLOAD,5,type,event);
  }
  public void pause(){
      // Set before sending, so add calls stop even while PAUSE still waits in the queue.
      paused=true;
      dispatch(MessageHandler.PAUSE,0,0,null);
  }

  public void addEvent(int type,byte[]event){
      if(paused)
          return;
    dispatch(MessageHandler.UPLOAD,2,type,event);
  }

  public void addLog(int type,String event){
      if(paused)
          return;
    dispatch(MessageHandler.UPLOAD,4,type,event);
  }

  public void addRecord(UploadRecord record){
      if(paused)
          return;
      if(record==null)
          return;
    // The INFO branch reads only obj, so the -1 arguments carry nothing.
    dispatch(MessageHandler.INFO,-1,-1,record);
  }


    public long getCount(int type){
        if(statistics != null)
            return statistics.getCount(type);
        else
            return -1;
    }

    public void addCount(int type){
      if(paused)
          return;
    dispatch(MessageHandler.UPLOAD,1,type,null);
  }


  /**
   * 收集指令，Handler 未就绪时先缓存
   */
  private void dispatch(int what, int arg1, int arg2, Object obj) {
    if (handler != null) {
      handler.sendMessage(what, arg1, arg2, obj);
    } else {
      synchronized (lock) {
        // Re-checked under the lock: the callback may have set the handler after the unlocked
        // check, and a message queued then would never be resent.
        if (handler != null) {
          handler.sendMessage(what, arg1, arg2, obj);
        } else {
          Message message = new Message(what, arg1, arg2, obj);
          pendingMessages.add(message);
        }
      }
    }
  }


  private static class Message {
    public int what;
    public int arg1;
    public int arg2;
    public Object obj;

    public Message(int what, int arg1, int arg2, Object obj) {
      this.what = what;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.obj = obj;
    }
  }
}
