/*
 * Plays one lesson video from a course list with the player SDK, shows recommendation and share
 * overlays at set points, and reports the watch position to the server. onCreate reads the lesson
 * and resume point from the intent, builds the views and player, and requests the course; the
 * reply fills the lesson list and calls playVideoOrAudio. Its asynchronous prepare ends in
 * onPrepared, which seeks, sizes the TextureView and starts the one-second progress and auto-hide
 * timers. Swipes on the video change brightness, volume or position, and a network receiver pauses
 * or resumes playback. playSurface, switchDefPos and lastPlayPosition carry the surface and
 * position across each player reset.
 */
package com.selvobex.cclive;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.bokecc.sdk.mobile.ad.DWMediaAD;
import com.bokecc.sdk.mobile.ad.DWMediaADListener;
import com.bokecc.sdk.mobile.ad.FrontADInfo;
import com.bokecc.sdk.mobile.ad.PauseADInfo;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.bokecc.sdk.mobile.play.PlayInfo;
import com.bumptech.glide.Glide;
import com.selvobex.adapter.SpeedPlayExpandAdapter;
import com.selvobex.application.Application;
import com.selvobex.application.SPManager;
import com.selvobex.cclive.adapter.DefinitionAdapter;
import com.selvobex.cclive.data.DefinitionInfo;
import com.selvobex.cclive.utils.MultiUtils;
import com.selvobex.cclive.view.HotspotSeekBar;
import com.selvobex.entity.Entity;
import com.selvobex.entity.SpeedPlayEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself as every player, surface, click and accelerometer callback, so one instance
 * holds all playback state. Player callbacks that touch views either run on the UI thread or wrap
 * their work in runOnUiThread.
 */
public class PlayActivity extends AppCompatActivity implements IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, OnDreamWinErrorListener,
		IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, View.OnClickListener, SensorEventListener {
	// 界面控件
	private ImageView iv_back, iv_video_full_screen, iv_play_pause, iv_lock_or_unlock, iv_off,iv_share_off, //关闭插入广告
			iv_wx_off,iv_end_advertisement;
	/**
	 * Rendering target; its SurfaceTexture becomes playSurface once it is available.
	 */
	private TextureView tv_video;
	private TextView tv_video_title, tv_current_time, tv_video_time, tv_play_speed, tv_play_definition,
			tv_error_info, tv_operation, tv_slide_progress, tv_loading,tv_end_advertisement,tv_yh,tv_end_again;
	/**
	 * Landscape and portrait seek bars, kept in step by VideoTask and onBufferingUpdate.
	 */
	private HotspotSeekBar sb_progress,sb_portrait_progress; //进度条
	private RelativeLayout rl_play_video; //播放界面布局
	/**
	 * Besides the control bars, these containers hold the pause, share, messaging and end-of-video
	 * overlays that VideoTask, playOrPauseVideo and onCompletion show and hide.
	 */
	private LinearLayout ll_progress_and_fullscreen, ll_title_and_audio,  // 进度条等布局,标题布局
			ll_volume, ll_brightness, ll_load_video,ll_play_error,ll_speed_def_select
			,ll_advertisement,ll_share_ad,ll_share_data,ll_wx_ad,ll_wx_data,ll_end_advertisement,ll_end_content,
			ll_end_data;
	/**
	 * Only one of these two progress rows is visible at a time, chosen by setLandScape or
	 * setPortrait.
	 */
	private LinearLayout ll_landscape_progress,ll_portrait_progress;
	private ProgressBar pb_volume, pb_brightness; //音量和亮度的滑动条
	/**
	 * Three independent timers (progress, auto-hide, loading speed); each is cancelled and
	 * recreated rather than reused, because a cancelled Timer cannot schedule again.
	 */
	private Timer timer, hideTimer, netSpeedTimer;
	/**
	 * Task and timer objects are kept in fields so the matching cancel method can stop both.
	 */
	private VideoTask videoTask;
	private ControlHideTask controlHideTask;
	private NetSpeedTask netSpeedTask;
	/**
	 * Created once in regNetworkReceiver and unregistered in onDestroy.
	 */
	private NetChangedReceiver netReceiver;
	private ExpandableListView elv_course;
	// 变量
	private DWIjkMediaPlayer player;
	/**
	 * Ad requester built in requestAd; only a front-ad error has any effect, by starting playback.
	 */
	private DWMediaAD dwMediaAD;
	private int netWorkStatus = 1; // 网络状态 1.WIFI 2.移动网络 3.WIFI和移动网络 0.无网络
	/**
	 * isNoNetPause marks that playback stopped for lack of network, so resumePlay may restart it;
	 * isPlayVideo records whether the user wants playback running, which onRestart and
	 * showIsUseMobileNetwork read.
	 */
	private boolean isNoNetPause = false, isShowUseMobie = false, isLocalPlay = false, isPlayVideo = true;
	/**
	 * Position in milliseconds saved when the definition changes; onPrepared seeks to it first,
	 * and playVideoOrAudio clears it for a new video.
	 */
	private long switchDefPos = 0;
	/**
	 * Last position read by VideoTask; a horizontal swipe starts counting from it.
	 */
	private long currentPosition = 0;
	/**
	 * Kept so every player reset can reattach the same surface.
	 */
	private Surface playSurface;
	private String playUrl,netSpeed;
	private PlayInfo playInfo;
	/**
	 * Set in onPrepared; the swipe-to-seek math and seek bars scale against it.
	 */
	private long videoDuration = 0; // 视频总时长
	private int videoWidth, videoHeight;
	/**
	 * One of 0.5, 1.0, 1.5 or 2.0, set only by the speed dialog and reapplied after each player
	 * reset.
	 */
	private float currentSpeed = 1f;
	private boolean isFullScreen = false;
	/**
	 * False from requestAd or playVideoOrAudio until onPrepared; taps on the video area are
	 * ignored while it is false.
	 */
	private boolean isPrepared = false;
	private boolean isAudioMode = false;
	/**
	 * Default lesson id used when the intent carries no VideoId extra.
	 */
	private String videoId = "9FD11A29836B3A959C33DC5901307461";
	/**
	 * Written when a seek bar drag starts and cleared in onPrepared; no shown code reads it.
	 */
	private int returnListenTime = 0;
	private Intent mIntent;
	private boolean isLock = false;
	/**
	 * Seconds left before the controls auto-hide; ControlHideTask counts it down once per second
	 * and showViews resets it to 8.
	 */
	private int controlHide = 8;
	private AudioManager audioManager;
	/**
	 * Volume range and value for STREAM_MUSIC, read from AudioManager in initListener.
	 */
	private int maxVolume, currentVolume;
	private PlayActivity activity;
	/**
	 * Gesture state: down* is the touch start, last* the point where the last adjustment was
	 * applied, and up* with the *Move fields the total movement measured on release.
	 */
	private float downX, downY, upX, upY, xMove, yMove, absxMove, absyMove, lastX,lastY;
	/**
	 * Brightness is kept on a 0 to 100 scale and divided by 100 when applied to the window.
	 */
	private int maxBrightness = 100, currentBrightness;
	/**
	 * controlChange is the vertical distance in pixels needed for one step: 70 on the right half
	 * (volume) and 15 on the left half (brightness).
	 */
	private int halfWidth = 0, controlChange = 70;
	private boolean isChangeBrightness = false;
	/**
	 * Previous accelerometer reading, truncated to whole numbers, used to detect a shake.
	 */
	private int mX, mY, mZ;
	private long lastSensorTime = 0;
	private SensorManager sensorManager;
	/**
	 * currentDefinition is replaced with the player's default in onPrepared and by the definition
	 * dialog.
	 */
	private int currentVideoSizePos = 1,currentDefinition = DWIjkMediaPlayer.NORMAL_DEFINITION;
	private boolean isBackupPlay = false,isFirstBuffer = true;
	private String videoTitle = "";
	/**
	 * Definition label to value map from the player, filled in onPrepared for network playback
	 * only.
	 */
	private Map<String, Integer> definitions;
	/**
	 * lastPlayPosition is the resume point in milliseconds; slideProgress is the target position
	 * during a horizontal swipe.
	 */
	private long lastPlayPosition,slideProgress;
	private SpeedPlayEntity speedPlayEntity;
	/**
	 * mLiveId starts as the course id from the intent and is then reused as the selected lesson
	 * id; mSubjectId is only sent with the course request.
	 */
	private String mLiveId,mSubjectId;
	private SpeedPlayExpandAdapter mAdapter;
	/**
	 * mChilds holds every lesson of the single group in mGroups, in the order the server sent
	 * them; the list adapter shares these lists.
	 */
	private ArrayList<SpeedPlayEntity.EntityBean.ChildBean> mChilds;
	private ArrayList<SpeedPlayEntity.EntityBean> mGroups;
	/**
	 * Height and top margin of the video area saved by setLandScape so setPortrait can restore
	 * them.
	 */
	private int landScapeHeight,landScapeMarginTop;
	/**
	 * Lesson index passed in the intent; initData marks that lesson as selected.
	 */
	private int mPosition;
	private Timer adTimer;
	/**
	 * Index of the selected lesson. Ad lookups and the click handler use it, and it starts at the
	 * intent position rather than -1.
	 */
	private int mLocalCheckPosition = -1;

	/**
	 * Front and pause ad results are ignored; only a front-ad failure matters, and then it still
	 * starts playback.
	 */
	private DWMediaADListener dwMediaADListener = new DWMediaADListener() {
		@Override
		public void onFrontAD(FrontADInfo frontADInfo) {
		}

		@Override
		public void onFrontADError(HuodeException e) {
			// 广告回调错误，继续播放视频
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread because playVideoOrAudio changes views and the SDK may
					// call back from another thread.
					playVideoOrAudio(isAudioMode, true);
				}
			});
		}

		@Override
		public void onPauseAD(PauseADInfo pauseADInfo) {

		}

		@Override
		public void onPauseADError(HuodeException e) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the receiver is registered before the views, and initView also
		// creates the player and requests ads, so both exist before initData's reply arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed_play);
		MultiUtils.setStatusBarColor(this, bokecc.sdk.R.color.black,false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mIntent = getIntent();
		// Without a title extra videoTitle stays empty, which initData takes as the sign to play
		// the first lesson.
		String videoTitle = mIntent.getStringExtra("title");
		if (videoTitle != null) {
			this.videoTitle = videoTitle;
		}
		String videoId = mIntent.getStringExtra("VideoId");
		if (videoId != null) {
			this.videoId = videoId;
		}
		mSubjectId = mIntent.getStringExtra("SubjectId");
		mLiveId = mIntent.getStringExtra("LiveId");
		// Watch_duration is a resume point in seconds; it is multiplied by 1000 to milliseconds,
		// so 90 becomes 90000.
		int duration = mIntent.getIntExtra("Watch_duration",0);
		mPosition= mIntent.getIntExtra("position",0);
		// The selected index starts equal to the intent position so the first tap on the same
		// lesson does nothing.
		mLocalCheckPosition = mPosition;
		lastPlayPosition = duration * 1000;
		activity = this;
		// Reads the current network state before any playback starts.
		regNetworkReceiver();
		initView();
		mGroups=new ArrayList<>();
		// Lists are created before initData so the async reply and the click handler can fill and
		// read them.
		mChilds=new ArrayList<>();
		initData();
	}

	/**
	 * Binds every view and wires the overlay clicks, then builds the player and the remaining
	 * listeners; initListener needs the player because its seek handlers call it.
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_video_full_screen = (ImageView) findViewById(R.id.iv_video_full_screen);
		iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
		iv_lock_or_unlock = (ImageView) findViewById(R.id.iv_lock_or_unlock);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);
		tv_current_time = (TextView) findViewById(R.id.tv_current_time);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		tv_play_speed = (TextView) findViewById(R.id.tv_play_speed);
		tv_play_definition = (TextView) findViewById(R.id.tv_play_definition);
		tv_error_info = (TextView) findViewById(R.id.tv_error_info);
		tv_operation = (TextView) findViewById(R.id.tv_operation);
		tv_video = (TextureView) findViewById(R.id.tv_video);
		ll_load_video = (LinearLayout) findViewById(R.id.ll_load_video);
		ll_progress_and_fullscreen = (LinearLayout) findViewById(R.id.ll_progress_and_fullscreen);
		ll_title_and_audio = (LinearLayout) findViewById(R.id.ll_title_and_audio);
		ll_speed_def_select = (LinearLayout) findViewById(R.id.ll_speed_def_select);
		ll_play_error = (LinearLayout) findViewById(R.id.ll_play_error);
		rl_play_video = (RelativeLayout) findViewById(R.id.rl_play_video);
		sb_progress = (HotspotSeekBar) findViewById(R.id.sb_progress);
		ll_volume = (LinearLayout) findViewById(R.id.ll_volume);
		ll_brightness = (LinearLayout) findViewById(R.id.ll_brightness);
		pb_volume = (ProgressBar) findViewById(R.id.pb_volume);
		pb_brightness = (ProgressBar) findViewById(R.id.pb_brightness);
		tv_slide_progress = (TextView) findViewById(R.id.tv_slide_progress);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		sb_portrait_progress = (HotspotSeekBar) findViewById(R.id.sb_portrait_progress);
		tv_portrait_current_time = (TextView) findViewById(R.id.tv_portrait_current_time);
		tv_portrait_video_time = (TextView) findViewById(R.id.tv_portrait_video_time);
		ll_landscape_progress = (LinearLayout) findViewById(R.id.ll_landscape_progress);
		ll_portrait_progress = (LinearLayout) findViewById(R.id.ll_portrait_progress);
		elv_course = (ExpandableListView) findViewById(R.id.elv_course);
		rl_advertisement = (LinearLayout) findViewById(R.id.rl_advertisement);
		ll_advertisement = (LinearLayout) findViewById(R.id.ll_advertisement);
		iv_off = (ImageView) findViewById(R.id.iv_off);
		iv_advertisement = (ImageView) findViewById(R.id.iv_advertisement);
		ll_share_ad = (LinearLayout) findViewById(R.id.ll_share_ad);
		ll_share_data = (LinearLayout) findViewById(R.id.ll_share_data);
		iv_share_off = (ImageView) findViewById(R.id.iv_share_off);
		ll_wx_ad = (LinearLayout) findViewById(R.id.ll_wx_ad);
		iv_wx_off = (ImageView) findViewById(R.id.iv_wx_off);
		ll_wx_data = (LinearLayout) findViewById(R.id.ll_wx_data);
		ll_end_advertisement = (LinearLayout) findViewById(R.id.ll_end_advertisement);
		ll_end_content = (LinearLayout) findViewById(R.id.ll_end_content);
		ll_end_data = (LinearLayout) findViewById(R.id.ll_end_data);
		iv_end_advertisement = (ImageView) findViewById(R.id.iv_end_advertisement);
		tv_end_advertisement = (TextView) findViewById(R.id.tv_end_advertisement);
		tv_end_again = (TextView) findViewById(R.id.tv_end_again);
		tv_yh = (TextView) findViewById(R.id.tv_yh);

		iv_off.setOnClickListener(this);
		iv_advertisement.setOnClickListener(this);
		ll_share_data.setOnClickListener(this);
		iv_share_off.setOnClickListener(this);
		ll_wx_data.setOnClickListener(this);
		iv_wx_off.setOnClickListener(this);
		ll_end_data.setOnClickListener(this);
		tv_end_again.setOnClickListener(this);

		// initPlayer must run before initListener, because the seek bar listeners reference
		// player.
		initPlayer();
		initListener();
	}

	/**
	 * Asks the server for the course with the current user, subject and course ids; the reply
	 * drives the first playback and the lesson list.
	 */
	private void initData() {
		String userId = SPManager.getUserId(this);
		RequestParams params=new RequestParams();
		params.put("user_id",userId);
		params.put("new_subject_id",mSubjectId);
		params.put("section_live_id",mLiveId);
		// The reply handler runs after the network call, so playback cannot start until the course
		// data arrives.
		HH.init(Address.COURSE_DETAILS, params).call(new EntityHttpResponseHandler(this, true) {
			@Override
			public void callBack(String response) {
				speedPlayEntity = JSON.parseObject(response, SpeedPlayEntity.class);
					if(speedPlayEntity.isSuccess()) {
						// Only when no title came in the intent does the first lesson replace the
						// video id, title and resume point; its schedule duration is in seconds,
						// like the intent extra.
						if (videoId != null && videoTitle != null && videoTitle.equals("")) {
							videoTitle = speedPlayEntity.getEntity().getChild().get(0).getName();
							videoId = speedPlayEntity.getEntity().getChild().get(0).getCc_video_id();
							lastPlayPosition = Integer.parseInt(speedPlayEntity.getEntity().getChild().get(0).getSchedule_duration())*1000;
						}
						mGroups.add(speedPlayEntity.getEntity());
						mChilds.addAll(speedPlayEntity.getEntity().getChild());
						// Exactly one lesson, the one at mPosition, is flagged as selected so the
						// adapter can highlight it.
						for (int i = 0; i < mChilds.size(); i++) {
							if(mPosition==i){
								mChilds.get(i).setBoolean(true);
							}else {
								mChilds.get(i).setBoolean(false);
							}
						}
						// Ad artwork and end-ad name always come from the first lesson at this
						// point; playOrPauseVideo later reloads them for the selected lesson.
						Glide.with(activity).load(mChilds.get(0).getRecommend_ad().getPause_ad().getImage()).into(iv_advertisement);
						tv_end_advertisement.setText(mChilds.get(0).getRecommend_ad().getEnd_ad().getProduct_name());
						Glide.with(activity).load(mChilds.get(0).getRecommend_ad().getEnd_ad().getImage()).into(iv_end_advertisement);
						playVideoOrAudio(isAudioMode, true);
						// Called right after the new video is set up so the SDK's played and
						// paused counters start fresh for this lesson.
						player.resetPlayedAndPausedTime();
						mAdapter = new SpeedPlayExpandAdapter(PlayActivity.this, mChilds, mGroups);
						elv_course.setAdapter(mAdapter);
						// The course has one group, so expanding index 0 shows every lesson.
						elv_course.expandGroup(0);
						// From here on mLiveId names the selected lesson. VideoTask uses it to pick
						// schedule ads, and saveProgress sends it as the reported id.
						mLiveId = mChilds.get(mPosition).getId();

					}
			}
		}).post();
		elv_course.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
										int childPosition, long id) {
				// Tapping the lesson already playing is ignored; any other lesson is switched to.
				if(mLocalCheckPosition>=0&&mLocalCheckPosition!=childPosition) {
					// Runs before mLiveId changes so the position is reported under the lesson
					// that was playing.
					saveProgress();
					videoId = mChilds.get(childPosition).getCc_video_id();
					videoTitle = mChilds.get(childPosition).getName();
					mLiveId = mChilds.get(childPosition).getId();
					// Resume point of the tapped lesson: schedule seconds times 1000, so 45
					// becomes 45000 ms.
					lastPlayPosition = Integer.valueOf(mChilds.get(childPosition).getSchedule_duration()) * 1000;
					playVideoOrAudio(isAudioMode, true);
					player.resetPlayedAndPausedTime();
					// Clears the old selection flag before setting the new one so exactly one
					// lesson stays highlighted.
					mChilds.get(mLocalCheckPosition).setBoolean(false);
					mChilds.get(childPosition).setBoolean(true);
					mAdapter.notifyDataSetChanged();
					// Hides any overlay left from the previous lesson so it does not sit over the
					// new video.
					ll_advertisement.setVisibility(View.GONE);
					ll_share_ad.setVisibility(View.GONE);
					ll_wx_ad.setVisibility(View.GONE);
					ll_end_advertisement.setVisibility(View.GONE);
				}
				mLocalCheckPosition = childPosition;
				// Returning false lets the list apply its default child-click handling as well.
				return false;
			}
		});
	}
	/**
	 * Wires the seek bars, tap and swipe gestures on the video area, and the accelerometer; also
	 * reads the initial volume and brightness into the indicator bars.
	 */
	private void initListener() {
		// 设置TextureView的监听
		tv_video.setSurfaceTextureListener(this);
		iv_back.setOnClickListener(this);
		iv_video_full_screen.setOnClickListener(this);
		iv_play_pause.setOnClickListener(this);
		tv_play_speed.setOnClickListener(this);
		tv_play_definition.setOnClickListener(this);
		iv_lock_or_unlock.setOnClickListener(this);
		tv_video.setSurfaceTextureListener(this);
		sb_progress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(HotspotSeekBar seekBar, float progress) {
                // The bar reports a fraction from 0 to 1; times the duration gives milliseconds,
                // so 0.25 of 600000 seeks to 150000.
                int s = (int) (progress * player.getDuration());
                player.seekTo(s);
			}

			@Override
			public void onStartTrackingTouch(HotspotSeekBar seekBar) {
				// Records the bar position at the start of a drag.
				returnListenTime = seekBar.getProgress();
			}
		});
		sb_portrait_progress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(HotspotSeekBar seekBar) {
				returnListenTime = seekBar.getProgress();
			}

			@Override
			public void onStopTrackingTouch(HotspotSeekBar seekBar, float progress) {
                int s = (int) (progress * player.getDuration());
                player.seekTo(s);
			}
		});
		sb_progress.setOnIndicatorTouchListener(new HotspotSeekBar.OnIndicatorTouchListener() {
			@Override
			public void onIndicatorTouch(int s) {
				// Hotspot indicators report whole seconds, so 30 seeks to 30000 ms.
				player.seekTo(s*1000);
			}
		});
		sb_portrait_progress.setOnIndicatorTouchListener(new HotspotSeekBar.OnIndicatorTouchListener() {
			@Override
			public void onIndicatorTouch(int s) {
				player.seekTo(s*1000);
			}
		});
		// Taps are ignored until the video is prepared. They toggle the controls, using the back
		// icon's visibility to tell whether controls are shown.
		rl_play_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isPrepared) {
					return;
				}
				if(iv_back.getVisibility()==View.VISIBLE){
					hideViews();
				}else{
					if(isFullScreen){
						iv_lock_or_unlock.setVisibility(View.VISIBLE);
					}
					// While locked a tap brings up only the lock icon, so the user can unlock
					// without reaching the other controls.
					if(isLock){
						iv_lock_or_unlock.setImageResource(R.mipmap.iv_lock);
						iv_lock_or_unlock.setVisibility(View.VISIBLE);
					}else{
						iv_lock_or_unlock.setImageResource(R.mipmap.iv_unlock);
						showViews();
					}
				}
			}
		});
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE); // 实例化AudioManager对象
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获得手机最大音量
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //  获取当前音量
		pb_volume.setMax(maxVolume); // 设置滑动条最大值
		pb_volume.setProgress(currentVolume); // 设置滑动条音量
		// Starting brightness comes from the system setting so the first swipe starts from the
		// current screen level.
		currentBrightness = MultiUtils.getSystemBrightness(activity); // 获取当前亮度
		pb_brightness.setMax(maxBrightness); // 设置滑动条最大值
		pb_brightness.setProgress(currentBrightness); // 设置滑动条亮度
		rl_play_video.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				// The touch side decides the gesture: right of center adjusts volume with a 70 px
				// step, left adjusts brightness with a finer 15 px step.
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					lastX = downX;
					lastY = downY;
					// A horizontal swipe measures its target from the position at touch down.
					slideProgress = currentPosition;
					halfWidth = MultiUtils.getScreenWidth(activity) / 2;
					if (downX > halfWidth) {
						isChangeBrightness = false;
						controlChange = 70;
					} else {
						isChangeBrightness = true;
						controlChange = 15;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float moveX = event.getX();
					float moveY = event.getY();
					float differX = moveX - lastX;
					float differY = moveY - lastY;
					float absDiffX = Math.abs(differX);
					float absDiffY = Math.abs(differY);
					// Vertical movement must dominate and exceed one step. lastX and lastY advance
					// only when a change is applied, so small moves add up until they pass the
					// threshold.
					if (absDiffY > absDiffX && absDiffY > controlChange && !isLock) { // 滑动屏幕
						lastX = moveX;
						lastY = moveY;
						if (isChangeBrightness) {
							// Whole steps in this move: 45 px on the brightness side is 45 / 15 =
							// 3 points. Moving down (positive differY) lowers the value and moving
							// up raises it.
							int changePercent = (int) (absDiffY / controlChange);
							if (differY > 0) {
								currentBrightness -= 1 * changePercent;
							} else {
								currentBrightness += 1 * changePercent;
							}
							// Clamped to 0 to 100 before it is applied to the window.
							if (currentBrightness < 0) {
								currentBrightness = 0;
							}
							if (currentBrightness > maxBrightness) {
								currentBrightness = maxBrightness;
							}
							ll_brightness.setVisibility(View.VISIBLE); // 显示亮度提示框
							ll_volume.setVisibility(View.GONE);
							changeBrightness(activity, currentBrightness);
							pb_brightness.setProgress(currentBrightness);
						} else {
							// Re-reads the stream volume so changes made with the hardware keys
							// are not overwritten.
							currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
							int changePercent = (int) (absDiffY / controlChange);
							if (differY > 0) {
								currentVolume -= 1 * changePercent;
							} else {
								currentVolume += 1 * changePercent;
							}
							if (currentVolume < 0) {
								currentVolume = 0;
							}
							if (currentVolume > maxVolume) {
								currentVolume = maxVolume;
							}
							ll_volume.setVisibility(View.VISIBLE); // 显示音量提示框
							ll_brightness.setVisibility(View.GONE);
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
							pb_volume.setProgress(currentVolume);
						}
					} else if (absDiffX > absDiffY && absDiffX > 50 && !isLock) { // 滑动屏幕
						lastX = moveX;
						lastY = moveY;
						int screenWidth = MultiUtils.getScreenWidth(activity);
						long adjustPosition = (long) (absDiffX * videoDuration / screenWidth);
						if (differX > 0) {
								slideProgress += adjustPosition;
						} else {
								slideProgress -= adjustPosition;
						}
						// Keeps the target inside 0 to the duration; only the label updates here,
						// and the seek waits for release.
						if (slideProgress > videoDuration) {
							slideProgress = videoDuration;
						}
						if(slideProgress<0){
							slideProgress = 0;
						}
						String allTime = MultiUtils
								.millsecondsToMinuteSecondStr(videoDuration);
						String slideTime = MultiUtils
								.millsecondsToMinuteSecondStr(slideProgress);
						tv_slide_progress.setVisibility(View.VISIBLE); // 显示滑动时间
						tv_slide_progress.setText(slideTime + "/" + allTime);
					}
					break;
				case MotionEvent.ACTION_UP:
					upX = event.getX();
					upY = event.getY();
					xMove = upX - downX;
					yMove = upY - downY;
					absxMove = Math.abs(xMove);
					absyMove = Math.abs(yMove);
					// The seek happens only if the whole gesture from down to up was mostly
					// horizontal and longer than 50 px, matching the move rule.
					if (absxMove >= absyMove && absxMove > 50
							&& !isLock) { // 滑动屏幕
						tv_slide_progress.setVisibility(View.GONE);
						player.seekTo((int) slideProgress);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the view's own handling, so its click
				// listener can still receive taps.
				return false;
			}
		});
		// 注册监听方向感应事件
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// Listens at UI rate; onSensorChanged uses shakes to re-request sensor landscape while
			// in full screen.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}
	/**
	 * Shows the controls and restarts the eight-second auto-hide countdown; the lock icon appears
	 * only in full screen.
	 */
	private void showViews(){
		controlHide = 8;
		showOtherOperations();
		if(isFullScreen){
			iv_lock_or_unlock.setVisibility(View.VISIBLE);
		}else{
			iv_lock_or_unlock.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides the control bars, the back icon and the lock icon together.
	 */
	private void hideViews(){
		hideOtherOperations();
		iv_back.setVisibility(View.GONE);
		iv_lock_or_unlock.setVisibility(View.GONE);
	}
	/**
	 * Creates the player and registers this activity for every player event before any video is
	 * set, then starts the ad request.
	 */
	private void initPlayer() {
		player = new DWIjkMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnInfoListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnDreamWinErrorListener(this);
		player.setOnErrorListener(this);
		// Points the player at the application's local DRM server port.
		player.setDRMServerPort(Application.getDrmServerPort());
		requestAd();
	}
	/**
	 * Starts the loading-speed label and marks the player unprepared before the front and pause
	 * ads are requested for videoId.
	 */
	private void requestAd() {
		startNetSpeedTimer();
		isPrepared = false;
		dwMediaAD = new DWMediaAD(dwMediaADListener, "YOUR_CC_USER_ID", videoId);
		dwMediaAD.getFrontAD(); // 获取片头广告
		dwMediaAD.getPauseAD(); // 获取暂停广告
	}

	/**
	 * Resets the player and loads videoId from scratch in audio or video mode. isNewVideo drops a
	 * saved definition-switch position so a new lesson does not seek to the old one's point.
	 */
	private void playVideoOrAudio(boolean audioMode, boolean isNewVideo) {
		iv_back.setVisibility(View.VISIBLE);
		if (isNewVideo) {
			switchDefPos = 0;
		}
		// Taps on the video stay disabled until onPrepared for this load.
		isPrepared = false;
		if (player != null) {
			if (audioMode) {
				player.setDefaultPlayMode(MediaMode.AUDIO, new OnPlayModeListener() {
					@Override
					public void onPlayMode(MediaMode mode) {
					}
				});
			} else {
				if(!isLocalPlay) {
					// Local playback keeps the definition button hidden because it never gets a
					// definition list.
					tv_play_definition.setVisibility(View.VISIBLE);
				}
				player.setDefaultPlayMode(MediaMode.VIDEO, new OnPlayModeListener() {
					@Override
					public void onPlayMode(MediaMode mode) {
					}
				});
			}
		}
		ll_load_video.setVisibility(View.VISIBLE);
		hideOtherOperations();
		tv_video_title.setText(videoTitle);
		// The player is paused, stopped and reset before new play info is set, so the old stream
		// fully stops first.
		player.pause();
		player.stop();
		player.reset();
		player.setClientId("");
		player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, activity);
		// Reattaches the saved surface; if the texture is not ready yet, onSurfaceTextureAvailable
		// sets it later.
		player.setSurface(playSurface);
		Application.getDRMServer().resetLocalPlay();
		// Speed and audio mode are set again after reset so the chosen speed carries over.
		player.setSpeed(currentSpeed); // 设置倍速播放
		// 设置是否是语音播放
		player.setAudioPlay(audioMode);
		player.prepareAsync();
		// Seeks to the resume point right after the async prepare starts; onPrepared seeks to it
		// again once the stream is ready.
		if (lastPlayPosition != 0) {
			Logger.d("mWatch_duration = " + lastPlayPosition);
			player.seekTo(lastPlayPosition);
		}
	}
	/**
	 * Cancels any running speed timer first, then polls once a second starting immediately.
	 */
	private void startNetSpeedTimer() {
		cancelNetSpeedTimer();
		netSpeedTimer = new Timer();
		netSpeedTask = new NetSpeedTask();
		netSpeedTimer.schedule(netSpeedTask, 0, 1000);
	}
	/**
	 * Updates the loading label with the app's current network speed; runs on a timer thread and
	 * posts the view change to the UI thread, skipping work once the activity is gone.
	 */
	class NetSpeedTask extends TimerTask {
		@Override
		public void run() {
			if (!MultiUtils.isActivityAlive(activity)) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					netSpeed = MultiUtils.getNetSpeed(activity.getApplicationInfo().uid);
					tv_loading.setText("加载中 " + netSpeed);
				}
			});
		}
	}
	/**
	 * Both the timer and the task are cancelled; either may be null if the timer never started.
	 */
	private void cancelNetSpeedTimer() {
		if (netSpeedTimer != null) {
			netSpeedTimer.cancel();
		}
		if(netSpeedTask != null) {
			netSpeedTask.cancel();
		}
	}
	/**
	 * INVISIBLE keeps the bars' layout space, while the volume, brightness and seek hints are
	 * removed with GONE.
	 */
	private void hideOtherOperations() {
		ll_progress_and_fullscreen.setVisibility(View.INVISIBLE);
		ll_title_and_audio.setVisibility(View.INVISIBLE);
		ll_volume.setVisibility(View.GONE);
		ll_brightness.setVisibility(View.GONE);
		tv_slide_progress.setVisibility(View.GONE);
	}
	/**
	 * Sets the pause icon only when playing; the play icon is left to the methods that pause.
	 */
	private void showOtherOperations() {
		ll_progress_and_fullscreen.setVisibility(View.VISIBLE);
		ll_title_and_audio.setVisibility(View.VISIBLE);
		if (player.isPlaying()) {
			iv_play_pause.setImageResource(R.mipmap.iv_pause);
		}
		ll_title_and_audio.setBackgroundColor(getResources().getColor(R.color.play_ope_bac_color));
		iv_back.setVisibility(View.VISIBLE);
	}
	/**
	 * Records the current network state, then listens for connectivity broadcasts for the rest of
	 * the activity's life.
	 */
	private void regNetworkReceiver() {
		netWorkStatus = MultiUtils.getNetWorkStatus(activity);
		if (netReceiver == null) {
			netReceiver = new NetChangedReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, filter);
	}

	/**
	 * Maps connectivity to netWorkStatus; Wi-Fi alone calls resumePlay, mobile alone calls
	 * showIsUseMobileNetwork, and other states only update the status.
	 */
	class NetChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Before Lollipop the Wi-Fi and mobile entries are queried by type and both connection
			// states are compared directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo dataInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (wifiInfo.isConnected() && dataInfo.isConnected()) {
					netWorkStatus = 3;
				} else if (wifiInfo.isConnected() && !dataInfo.isConnected()) {
					netWorkStatus = 1;
					resumePlay();
				} else if (!wifiInfo.isConnected() && dataInfo.isConnected()) {
					netWorkStatus = 2;
					showIsUseMobileNetwork();
				} else {
					netWorkStatus = 0;
				}
			} else {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Network[] networks = manager.getAllNetworks();
				// Sums a code per network: 1 for a disconnected mobile network, 2 for a connected
				// one, 4 for any Wi-Fi network whether connected or not.
				int flag = 0;
				for (int i = 0; i < networks.length; i++) {
					NetworkInfo info = manager.getNetworkInfo(networks[i]);
					if (info.getType() == ConnectivityManager.TYPE_MOBILE && !info.isConnected()) {
						flag += 1;
					}
					if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected()) {
						flag += 2;
					}
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						flag += 4;
					}
				}
				// Only sums 0, 4, 2 and 5 are handled: 4 is Wi-Fi alone, 2 one connected mobile
				// network, 5 Wi-Fi plus a disconnected mobile network. Other sums such as 6 leave
				// the status unchanged.
				if (flag == 0) {
					netWorkStatus = 0;
				} else if (flag == 4) {
					netWorkStatus = 1;
					resumePlay();
				} else if (flag == 2) {
					netWorkStatus = 2;
					showIsUseMobileNetwork();
				} else if (flag == 5) {
					netWorkStatus = 3;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Central handler for the controls and overlays registered in initView and initListener.
		switch (v.getId()) {
		case R.id.iv_back:
			// In full screen the back icon only returns to portrait; otherwise, or for local
			// playback, it saves progress and closes.
			if (isFullScreen && !isLocalPlay) {
				setPortrait();
			} else {
				saveProgress();
				finish();
			}
			break;
		case R.id.iv_video_full_screen:
			if (isFullScreen) {
				setPortrait();
			} else {
				setLandScape();
			}
			break;
		case R.id.iv_play_pause:
			// Hides the end-of-video overlay before toggling, so replaying from it clears the
			// panel.
			ll_end_advertisement.setVisibility(View.GONE);
			playOrPauseVideo();
			break;
		case R.id.iv_lock_or_unlock:
			// Locking hides every control and unlocking shows them again; the swipe gestures check
			// isLock.
			if (isLock) {
				isLock = false;
				iv_lock_or_unlock.setImageResource(R.mipmap.iv_unlock);
				showViews();
			} else {
				isLock = true;
				iv_lock_or_unlock.setImageResource(R.mipmap.iv_lock);
				hideViews();
			}
			break;
		case R.id.tv_play_definition:
			// Controls are hidden before the dialog opens so they do not show through it.
			hideViews();
			selectDefinition();
			break;
		case R.id.tv_play_speed:
			hideViews();
			SpeedPlayDialog();
			break;
		case R.id.iv_off:
			ll_advertisement.setVisibility(View.GONE);
			break;
		case R.id.iv_share_off:
			// Closing the share overlay also hides the control bars that VideoTask showed with it.
			hideOtherOperations();
			ll_share_ad.setVisibility(View.GONE);
			break;
		case R.id.ll_share_data:
			shareData();
			break;
		case R.id.iv_wx_off:
			hideOtherOperations();
			ll_wx_ad.setVisibility(View.GONE);
			break;
		// Hides the overlay and opens the launcher activity of the package named below in a new
		// task; a toast is shown when that app is not installed.
		case R.id.ll_wx_data:
			hideOtherOperations();
			ll_wx_ad.setVisibility(View.GONE);
			try {
				Intent blueToothIntent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				blueToothIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				blueToothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				blueToothIntent.setComponent(cn);
				startActivity(blueToothIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_end_data:
			endAdvertisementJump();
			break;
		case R.id.tv_end_again:
			// Clears every overlay and toggles playback, which starts the player again when it is
			// stopped.
			ll_advertisement.setVisibility(View.GONE);
			ll_share_ad.setVisibility(View.GONE);
			ll_wx_ad.setVisibility(View.GONE);
			ll_end_advertisement.setVisibility(View.GONE);
			playOrPauseVideo();
			break;
		case R.id.iv_advertisement:
			advertisementJump();
			break;
		default:
			break;
		}
	}

	//倍速播放
	private void SpeedPlayDialog() {
		// Builds a full-size dialog with four speed choices and highlights the current one. Exact
		// float comparison works because currentSpeed only ever holds these literal values.
		final Dialog mDialog = new Dialog(this, R.style.loading_dialog);
		View view = View.inflate(this, R.layout.dialog_select_speed, null);
		mDialog.setCancelable(true);
		mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		TextView tv05 = (TextView) view.findViewById(R.id.tv_zero_point_five);
		TextView tv10 = (TextView) view.findViewById(R.id.tv_one_point_zero);
		TextView tv15 = (TextView) view.findViewById(R.id.tv_one_point_five);
		TextView tv20 = (TextView) view.findViewById(R.id.tv_two_point_zero);
		ImageView iv05 = (ImageView) view.findViewById(R.id.iv_ldd1);
		ImageView iv10 = (ImageView) view.findViewById(R.id.iv_ldd2);
		ImageView iv15 = (ImageView) view.findViewById(R.id.iv_ldd3);
		ImageView iv20 = (ImageView) view.findViewById(R.id.iv_ldd4);
		if (currentSpeed == 0.5f) {
			tv05.setTextColor(getResources().getColor(R.color.color_387dfc));
			iv05.setVisibility(View.VISIBLE);
		} else if (currentSpeed == 1.0f) {
			tv10.setTextColor(getResources().getColor(R.color.color_387dfc));
			iv10.setVisibility(View.VISIBLE);
		} else if (currentSpeed == 1.5f) {
			tv15.setTextColor(getResources().getColor(R.color.color_387dfc));
			iv15.setVisibility(View.VISIBLE);
		} else if (currentSpeed == 2.0f) {
			tv20.setTextColor(getResources().getColor(R.color.color_387dfc));
			iv20.setVisibility(View.VISIBLE);
		}
		mDialog.show();
		tv05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the player and currentSpeed are updated, so the next reset in
				// playVideoOrAudio or a definition switch keeps this speed.
				player.setSpeed(0.5f);
				currentSpeed = 0.5f;
				mDialog.dismiss();
			}
		});
		tv10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.setSpeed(1.0f);
				currentSpeed = 1.0f;
				mDialog.dismiss();
			}
		});
		tv15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.setSpeed(1.5f);
				currentSpeed = 1.5f;
				mDialog.dismiss();
			}
		});
		tv20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.setSpeed(2.0f);
				currentSpeed = 2.0f;
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Lists the definitions from onPrepared in a grid and marks the one equal to
	 * currentDefinition; if the map is still null the grid is empty.
	 */
	private void selectDefinition() {
		final Dialog mDialog = new Dialog(this, R.style.loading_dialog);
		View view = View.inflate(this, R.layout.dialog_select_definition, null);
		mDialog.setCancelable(true);
		mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		GridView lv_definition = (GridView) view.findViewById(R.id.lv_definition);
		List<DefinitionInfo> list = new ArrayList<DefinitionInfo>();
		if (definitions != null) {
			for (String definition : definitions.keySet()) {
				int value = definitions.get(definition);
				boolean isSelect = false;
				if (value == currentDefinition) {
					isSelect = true;
				}
				list.add(new DefinitionInfo(definition, value, isSelect));
			}
		}
		final DefinitionAdapter definitionAdapter = new DefinitionAdapter(activity, list);
		lv_definition.setAdapter(definitionAdapter);
		lv_definition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DefinitionInfo definitionInfo = (DefinitionInfo) definitionAdapter.getItem(position);
				if (definitionInfo != null) {
					tv_play_definition.setText(definitionInfo.getDefinitionText());
					try {
						currentDefinition = definitionInfo.getDefinition();
						// Saves the current position so onPrepared can seek back to it after the
						// switch.
						switchDefPos = player.getCurrentPosition();
						ll_load_video.setVisibility(View.VISIBLE);
						hideOtherOperations();
						// The player is reset and the surface reattached before the definition is
						// applied, mirroring the order in playVideoOrAudio.
						player.reset();
						player.setSurface(playSurface);
						Application.getDRMServer().reset();
						player.setDefaultDefinition(definitionInfo.getDefinition());
						player.setDefinition(activity, definitionInfo.getDefinition());
						player.setSpeed(currentSpeed);
					} catch (IOException e) {
						e.printStackTrace();
						tv_error_info.setText("播放异常");
						showPlayErrorView();
						tv_operation.setVisibility(View.GONE);
					}
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Treats a jump of more than 2 on any whole-number axis as a shake; in full screen, at most
	 * once a second, it re-requests sensor landscape so the video can turn to either landscape
	 * side.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null) {
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			int x = (int) event.values[0];
			int y = (int) event.values[1];
			int z = (int) event.values[2];
			long currentTime = System.currentTimeMillis();
			// Example: x going from 9 to 5 gives a delta of 4, which counts; 9 to 8 does not.
			int deltaX = Math.abs(mX - x);
			int deltaY = Math.abs(mY - y);
			int deltaZ = Math.abs(mZ - z);
			int maxDelta = MultiUtils.getMaxValue(deltaX, deltaY, deltaZ);
			if (maxDelta > 2) {
				if (currentTime - lastSensorTime > 1000) {
					lastSensorTime = currentTime;
					if (isFullScreen) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
				}
			}
			// The reading is stored on every event, so a shake is measured against the immediately
			// previous sample.
			mX = x;
			mY = y;
			mZ = z;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Restarts playback only after a no-network stop and never for local files, reusing any saved
	 * definition position.
	 */
	private void resumePlay() {
		if (isNoNetPause && !isLocalPlay) {
			if (tv_error_info.getVisibility() == View.VISIBLE) {
				hidePlayErrorView();
			}
			playVideoOrAudio(isAudioMode, false);
		}
	}

	/**
	 * On mobile data, toggles playback only if it is running, which pauses it; local playback is
	 * left alone.
	 */
	private void showIsUseMobileNetwork() {
		if (isLocalPlay) {
			return;
		}
		if (isShowUseMobie) {
			return;
		}
		if (isPlayVideo) {
			playOrPauseVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Always pauses when the activity leaves the foreground; onRestart decides whether to
		// start again.
		player.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes only if the user had not paused, since isPlayVideo becomes false on pause and on
		// completion.
		if (player != null && isPlayVideo) {
			player.start();
		}
	}

	/**
	 * Counts controlHide down once a second on the UI thread and hides the controls when it
	 * reaches 0. After that it keeps going negative, so it cannot hide again until showViews or
	 * controlHideView resets it.
	 */
	class ControlHideTask extends TimerTask {
		@Override
		public void run() {
			if (!MultiUtils.isActivityAlive(activity)) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					controlHide--;
					if (controlHide == 0) {
						hideViews();
					}
				}
			});
		}
	}

	/**
	 * Restarts the one-second progress task, cancelling any previous one so only one runs.
	 */
	private void startVideoTimer() {
		cancelVideoTimer();
		timer = new Timer();
		videoTask = new VideoTask();
		timer.schedule(videoTask, 0, 1000);
	}
	/**
	 * Each second updates the time labels and both seek bars, then checks the selected lesson's
	 * schedule ads against the current whole second.
	 */
	class VideoTask extends TimerTask {
		@Override
		public void run() {
			if (!MultiUtils.isActivityAlive(activity)) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// player is null after onDestroy, so a late tick changes nothing.
					if (player != null) {
						currentPosition = player.getCurrentPosition();
						tv_current_time.setText(MultiUtils.millsecondsToMinuteSecondStr(currentPosition));
						tv_portrait_current_time.setText(MultiUtils.millsecondsToMinuteSecondStr(currentPosition));
						sb_progress.setProgress((int) currentPosition,(int) videoDuration);
						sb_portrait_progress.setProgress((int) currentPosition,(int) videoDuration);
						for (int i = 0; i < mChilds.size(); i++) {
							// Finds the selected lesson by mLiveId, which initData and the click
							// handler keep set to its id.
							if(mLiveId.equals(mChilds.get(i).getId())){
								for(int j = 0; j< mChilds.get(i).getRecommend_ad().getSchedule_ad().size(); j++) {
									// Type 2 entries show the share overlay; every other type
									// shows the messaging overlay. Either also shows the controls.
									if (mChilds.get(i).getRecommend_ad().getSchedule_ad().get(j).getType() == 2) {
										// Whole-second match: a position of 30400 ms matches an
										// entry whose time is 30.
										if (currentPosition / 1000 == mChilds.get(i).getRecommend_ad().getSchedule_ad().get(j).getTime()) {
											ll_share_ad.setVisibility(View.VISIBLE);
											ll_wx_ad.setVisibility(View.GONE);
											showOtherOperations();
										}
									} else {
										if (currentPosition / 1000 == mChilds.get(i).getRecommend_ad().getSchedule_ad().get(j).getTime()) {
											ll_wx_ad.setVisibility(View.VISIBLE);
											ll_share_ad.setVisibility(View.GONE);
											showOtherOperations();
										}
									}
								}

							}
						}
					}
				}
			});
		}
	}

	/**
	 * Stops the progress task; safe to call before the timer exists because both fields are
	 * checked for null.
	 */
	private void cancelVideoTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if(videoTask != null) {
			videoTask.cancel();
		}
	}
	/**
	 * Resets the countdown to 8 and starts a fresh one-second hide timer, replacing any running
	 * one.
	 */
	private void controlHideView() {
		cancelControlHideView();
		controlHide = 8;
		hideTimer = new Timer();
		controlHideTask = new ControlHideTask();
		hideTimer.schedule(controlHideTask, 0, 1000);
	}
	/**
	 * Stops the auto-hide timer and its task, each only if it was created.
	 */
	private void cancelControlHideView() {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if(controlHideTask != null) {
			controlHideTask.cancel();
		}
	}
	/**
	 * Toggles playback by the player's own state. Pausing shows the pause ad and refreshes the ad
	 * data for the selected lesson; starting hides it.
	 */
	private void playOrPauseVideo() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
				isPlayVideo = false;
				iv_play_pause.setImageResource(R.mipmap.iv_play);
				ll_advertisement.setVisibility(View.VISIBLE);
				Glide.with(activity).load(mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getImage()).into(iv_advertisement);
				tv_end_advertisement.setText(mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getProduct_name());
				Glide.with(activity).load(mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getImage()).into(iv_end_advertisement);
			} else {
				player.start();
				isPlayVideo = true;
				iv_play_pause.setImageResource(R.mipmap.iv_pause);
				ll_advertisement.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Hiding the error panel shows the loading view, since every caller reloads the video next.
	 */
	private void hidePlayErrorView() {
		ll_load_video.setVisibility(View.VISIBLE);
		ll_play_error.setVisibility(View.GONE);
	}
	private void showPlayErrorView() {
		ll_load_video.setVisibility(View.GONE);
		ll_play_error.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns to portrait: shows portrait-only controls, shrinks the overlays to fixed pixel sizes
	 * and restores the height and top margin that setLandScape saved.
	 */
	private void setPortrait() {
		// 设置view
		iv_video_full_screen.setVisibility(View.VISIBLE);
		ll_speed_def_select.setVisibility(View.GONE);
		iv_lock_or_unlock.setVisibility(View.GONE);
		ll_landscape_progress.setVisibility(View.GONE);
		ll_portrait_progress.setVisibility(View.VISIBLE);
		rl_advertisement.setLayoutParams(new LinearLayout.LayoutParams(800,400));
		ll_end_content.setLayoutParams(new LinearLayout.LayoutParams(800,400));
		iv_end_advertisement.setLayoutParams(new LinearLayout.LayoutParams(270,170));
		tv_end_advertisement.setTextSize(14);
		tv_yh.setTextSize(14);
		tv_end_again.setTextSize(12);
		sb_progress.setHotspotShown(false);
		sb_portrait_progress.setHotspotShown(false);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_play_video
				.getLayoutParams();
		params.topMargin = landScapeMarginTop;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = landScapeHeight;
		rl_play_video.setLayoutParams(params);
		// Resizes the video for portrait after the container is restored.
		setPortVideo();
		isFullScreen = false;
	}

	/**
	 * Enters full screen: shows the landscape controls, enlarges the overlays and lets the video
	 * area fill the window.
	 */
	private void setLandScape() {
		// 设置view
		iv_video_full_screen.setVisibility(View.GONE);
		ll_speed_def_select.setVisibility(View.VISIBLE);
		ll_landscape_progress.setVisibility(View.VISIBLE);
		ll_portrait_progress.setVisibility(View.GONE);
		iv_lock_or_unlock.setVisibility(View.VISIBLE);
		rl_advertisement.setLayoutParams(new LinearLayout.LayoutParams(1400,700));
		ll_end_content.setLayoutParams(new LinearLayout.LayoutParams(1400,700));
		iv_end_advertisement.setLayoutParams(new LinearLayout.LayoutParams(450,350));
		tv_end_advertisement.setTextSize(22);
		tv_yh.setTextSize(22);
		tv_end_again.setTextSize(18);
		sb_progress.setHotspotShown(true);
		sb_portrait_progress.setHotspotShown(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_play_video
				.getLayoutParams();
		// The portrait height and margin are saved before being replaced, so setPortrait can put
		// them back.
		landScapeHeight = params.height;
		landScapeMarginTop = params.topMargin;
		params.topMargin = 0;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rl_play_video.setLayoutParams(params);
		setLandScapeVideo();
		isFullScreen = true;
	}
	/**
	 * In portrait the video takes the screen's short side as its width and keeps its aspect: a
	 * 1280x720 video on a 1080 px wide screen becomes 1080x607. Nothing happens until the video
	 * height is known.
	 */
	private void setPortVideo() {
		if(videoHeight > 0){
			ViewGroup.LayoutParams params = tv_video.getLayoutParams();
			// 按比例实际宽度
			int measureWidth = MultiUtils.dipToPx(activity, 200f) * videoWidth / videoHeight;
			int trueWidth = MultiUtils.getScreenWidth(activity);
			int trueHeight = MultiUtils.getScreenHeight(activity);
			if (trueWidth > trueHeight) {
				trueWidth = trueHeight;
			}
			params.height = videoHeight * trueWidth / videoWidth;
			params.width = trueWidth;
			tv_video.setLayoutParams(params);
		}
	}

	/**
	 * Fits the video inside the landscape screen with its aspect kept, using the short side as the
	 * height limit and the long side as the width limit.
	 */
	private void setLandScapeVideo(){
		if(videoHeight > 0){
			ViewGroup.LayoutParams params = tv_video.getLayoutParams();
			int trueWidth = MultiUtils.getScreenWidth(activity);
			int trueHeight = MultiUtils.getScreenHeight(activity);
			int screenWidth = MultiUtils.getScreenWidth(activity);
			int screenHeight = MultiUtils.getScreenHeight(activity);
			// trueWidth为屏幕短边，trueHeight为屏幕长边
			if (screenWidth > screenHeight) {
				trueWidth = screenHeight;
				trueHeight = screenWidth;
			}
			// 按比例实际宽度
			int measureWidth = trueWidth * videoWidth / videoHeight;
			if (measureWidth > trueHeight) {
				params.width = trueHeight;
				params.height = videoHeight * trueHeight / videoWidth;
			} else {
				params.width = measureWidth;
				params.height = trueWidth;
			}
			tv_video.setLayoutParams(params);
		}
	}
	/**
	 * Changes only this window's brightness, not the system setting; the 0 to 100 value is divided
	 * by 100, so 50 becomes 0.5.
	 */
	private void changeBrightness(Activity activity, int value) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float brightness = (float) value / 100f;
		params.screenBrightness = brightness;
		window.setAttributes(params);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// Wraps the texture in a Surface and keeps it in playSurface so later resets can reattach
		// it.
		playSurface = new Surface(surfaceTexture);
		player.setSurface(playSurface);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

	}
	
	/**
	 * SDK-level play errors. 104 and the default case show the error with no action; 103 offers a
	 * button that leaves audio mode and reloads as video.
	 */
	@Override
	public void onPlayError(final HuodeException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (e.getIntErrorCode()) {
				case 104:
					tv_error_info.setText("授权验证失败（" + e.getIntErrorCode() + "）");
					showPlayErrorView();
					hideOtherOperations();
					tv_operation.setVisibility(View.GONE);
					break;
				case 103:
					tv_error_info.setText("音频无播放节点（" + e.getIntErrorCode() + "）");
					showPlayErrorView();
					hideOtherOperations();
					tv_operation.setText("切换到视频");
					tv_operation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isAudioMode = false;
							hidePlayErrorView();
							playVideoOrAudio(isAudioMode, false);
						}
					});
					break;
				default:
					tv_error_info.setText("播放异常（" + e.getIntErrorCode() + "）");
					showPlayErrorView();
					hideOtherOperations();
					tv_operation.setVisibility(View.GONE);
					break;
				}
			}
		});
	}
	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		// The buffered percent fills the secondary track of both bars.
		sb_progress.setSecondaryProgress(percent);
		sb_portrait_progress.setSecondaryProgress(percent);
	}
	
	/**
	 * At the end of playback the end-of-video overlay replaces the others, and isPlayVideo becomes
	 * false so onRestart will not auto-start.
	 */
	@Override
	public void onCompletion(IMediaPlayer mp) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ll_end_advertisement.setVisibility(View.VISIBLE);
				ll_advertisement.setVisibility(View.GONE);
				ll_share_ad.setVisibility(View.GONE);
				ll_wx_ad.setVisibility(View.GONE);
				isPlayVideo = false;
				iv_play_pause.setImageResource(R.mipmap.iv_play);
			}
		});
	}

	/**
	 * Player errors show a retry panel; returning true marks the error as handled by this
	 * listener.
	 */
	@Override
	public boolean onError(IMediaPlayer arg0, final int errorCode, final int arg2) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no network, isNoNetPause is set so a later Wi-Fi broadcast can resume
				// through resumePlay.
				netWorkStatus = MultiUtils.getNetWorkStatus(activity);
				if (netWorkStatus == 0) {
					isNoNetPause = true;
				}
				switch (errorCode) {
				default:
					tv_error_info.setText("播放出现异常（" + errorCode + "）");
					showPlayErrorView();
					hideOtherOperations();
					if(isLocalPlay){
						tv_operation.setVisibility(View.GONE);
					}else{
						tv_operation.setVisibility(View.VISIBLE);
					}
					tv_operation.setText("重试");
					tv_operation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry reads netWorkStatus when tapped, so it works once the receiver
							// has seen the network come back.
							if (netWorkStatus == 0) {
								MultiUtils.showToast(activity, "请检查你的网络连接");
							} else {
								hidePlayErrorView();
								playVideoOrAudio(isAudioMode, false);
							}
						}
					});
					break;
				}
			}
		});
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
		// Buffering with no network and no local file is shown as a network error with retry;
		// otherwise only the loading view appears. The end of buffering clears the no-network flag
		// for network playback.
		switch (arg1) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			netWorkStatus = MultiUtils.getNetWorkStatus(activity);
			if(netWorkStatus==0&&!isLocalPlay){
				isNoNetPause = true;
				showPlayErrorView();
				hideOtherOperations();
				tv_error_info.setText("请检查你的网络连接");
				tv_operation.setText("重试");
				tv_operation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hidePlayErrorView();
						playVideoOrAudio(isAudioMode, false);
					}
				});
			}else{
				ll_load_video.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if(!isLocalPlay){
				isNoNetPause = false;
			}
			ll_load_video.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returns false for every info code.
		return false;
	}
	
	/**
	 * Runs when the async prepare ends: records the play info and default definition, seeks or
	 * starts, sizes the view, fills the definition label, and starts the progress and auto-hide
	 * timers.
	 */
	@Override
	public void onPrepared(IMediaPlayer mp) {
		if (player != null) {
			playInfo = player.getPlayInfo();
			if (playInfo != null) {
				playUrl = playInfo.getPlayUrl();
				currentDefinition = playInfo.getDefaultDefinition();
			}
			isPrepared = true;
			isFirstBuffer = false;
			// Seek priority: a definition-switch position, then the lesson resume point, and only
			// with neither is start called directly.
			if(switchDefPos > 0) {
				player.seekTo(switchDefPos);
			}else if (lastPlayPosition > 0) {
				player.seekTo(lastPlayPosition);
				returnListenTime = 0;
			} else {
				player.start();
			}
			hidePlayErrorView();
			videoHeight = player.getVideoHeight();
			videoWidth = player.getVideoWidth();
			// Portrait uses the short-side fit; full screen uses setSize with mode 1, the plain
			// aspect fit.
			if (!isFullScreen) {
				setPortVideo();
			} else {
				setSize(1);
			}
			ll_load_video.setVisibility(View.GONE);
			if(!isLocalPlay){
				definitions = player.getDefinitions();
				if (definitions != null) {
					for (String d : definitions.keySet()) {
						int value = definitions.get(d);
						// Shows the label whose value matches the player's default definition.
						if (currentDefinition == value) {
							tv_play_definition.setText(d);
						}
					}
				}
			}else{
				// Local playback always goes straight to full screen.
				setLandScape();
			}
			videoDuration = player.getDuration();
			tv_video_time.setText(MultiUtils.millsecondsToMinuteSecondStr(videoDuration));
			tv_portrait_video_time.setText(MultiUtils.millsecondsToMinuteSecondStr(videoDuration));
			showOtherOperations();
			startVideoTimer();
			controlHideView();
		}
	}

	/**
	 * Sizes the video for full screen in one of four modes after an aspect fit to the screen: 0
	 * fills the whole screen, 1 keeps the fit, 2 scales it to 75 percent and 3 to 50 percent.
	 */
	private void setSize(int currentPos) {
		currentVideoSizePos = currentPos;
		if (videoHeight > 0) {
			ViewGroup.LayoutParams params = tv_video.getLayoutParams();
			// 按比例实际宽度
			int measureHeight = MultiUtils.getScreenHeight(activity);
			// Fits to the screen height first, then to the width if too wide: a 1280x720 video on
			// a 2340x1080 screen gives 1920x1080, and mode 2 makes that 1440x810.
			int measureWidth = videoWidth * measureHeight / videoHeight;
			int trueWidth = MultiUtils.getScreenWidth(activity);
			if (measureWidth > trueWidth) {
				measureHeight = videoHeight * trueWidth / videoWidth;
				measureWidth = trueWidth;
			}
			if (currentPos == 0) {
				measureHeight = MultiUtils.getScreenHeight(activity);
				measureWidth = MultiUtils.getScreenWidth(activity);
			} else if (currentPos == 1) {
				measureHeight = measureHeight * 1;
				measureWidth = measureWidth * 1;
			} else if (currentPos == 2) {
				measureHeight = (int) (measureHeight * 0.75);
				measureWidth = (int) (measureWidth * 0.75);
			} else if (currentPos == 3) {
				measureHeight = (int) (measureHeight * 0.5);
				measureWidth = (int) (measureWidth * 0.5);
			}

			params.height = measureHeight;
			params.width = measureWidth;
			tv_video.setLayoutParams(params);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * super finishes the activity before the save; the player still exists until onDestroy, so the
	 * position can be read.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveProgress();
	}
	/**
	 * Posts the current position in whole seconds under mLiveId, the same unit the intent and the
	 * lesson schedule use; 125400 ms is sent as 125.
	 */
	private void saveProgress(){
		RequestParams params=new RequestParams();
		params.put("video_id", mLiveId);
		long dur = player.getCurrentPosition() / 1000L;
		Logger.d("duration === " + dur);
		params.put("schedule_duration", dur);
		HH.init(Address.SAVE_PROGRESS, params).call(new EntityHttpResponseHandler(this,true) {
			@Override
			public void callBack(String response) {
				Entity data = JSON.parseObject(response, Entity.class);
				Logger.d("Save==="+data.getMessage());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				super.onFailure(statusCode, headers, content, error);
			}
		}).post();
	}
	@Override
	protected void onDestroy() {
		// Cancels all three timers and the sensor before releasing the player, then sets it to
		// null so late timer ticks skip their work.
		super.onDestroy();
		cancelNetSpeedTimer();
		cancelVideoTimer();
		cancelControlHideView();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (player != null) {
			player.pause();
			player.stop();
			player.release();
			player = null;
		}
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}
	}

	/**
	 * Requests share content, then shares the returned title, link and image to the moments
	 * platform; the task record is saved only when sharing completes, and a failed reply shows a
	 * toast.
	 */
	private void shareData() {
		RequestParams params = new RequestParams();
		params.put("type",20);
		HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(PlayActivity.this,false) {
			@Override
			public void callBack(String response) {
				final TiKuShareBean shareBean = JSON.parseObject(response, TiKuShareBean.class);
				if (shareBean.isSuccess()) {
					hideOtherOperations();
					ll_share_ad.setVisibility(View.GONE);
					SingLeShareUtil shareUtil = new SingLeShareUtil(PlayActivity.this);
					shareUtil.shareToWechat(WechatMoments.NAME, 4,
							shareBean.getEntity().getTitle(), "最懂你的医考题库，医学考试轻松过关",
							shareBean.getEntity().getUrl(), shareBean.getEntity().getImg_url(), null,
							null, new PlatformActionListener() {
								@Override
								public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
									saveTaskShareRecord();
								}

								@Override
								public void onError(Platform platform, int i, Throwable throwable) {

								}

								@Override
								public void onCancel(Platform platform, int i) {

								}
							});
				} else {
					ToastUtil.show(PlayActivity.this, "分享失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				super.onFailure(statusCode, headers, content, error);
			}
		}).post();
	}

	/**
	 * Reports a finished share task; the reply is ignored.
	 */
	public void saveTaskShareRecord() {
		RequestParams params = new RequestParams();
		params.put("task_id", 36);//微信分享
		HH.init(Address.SAVETASKSHARERECORD, params).call(new EntityHttpResponseHandler() {
			@Override
			public void callBack(String response) {
			}
		}).post();
	}
	/**
	 * Views bound in initView like the fields above; the pause-ad image is loaded by Glide in
	 * initData and playOrPauseVideo.
	 */
	private LinearLayout rl_advertisement;
	private TextView tv_portrait_current_time,tv_portrait_video_time;
	private ImageView iv_advertisement;

	//广告跳转
	private void advertisementJump() {
		Intent intent = new Intent();
		if (mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getIs_buy() == 0) {
			// product_type arrives as text and is parsed to an int here.
			int product_type = Integer.parseInt(mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getProduct_type());
			switch (product_type) {
				case 1:
				case 2:
				case 7:
					// Types 1, 2 and 7 share a detail screen and pass the type along so it can
					// tell them apart.
					intent.setClass(this, DetailsActivity.class);
					intent.putExtra("product_type", product_type);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					startActivity(intent);
					break;
				case 3:
					intent.setClass(this, SprintActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					startActivity(intent);
					break;
				case 4:
					intent.setClass(this, PrePareStartActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					intent.putExtra("product_name", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getProduct_name());
					startActivity(intent);
					break;
				case 5:
					// Type 5 in the unpurchased branch opens its screen with no extras.
					intent.setClass(this, TestFormulaActivity.class);
					startActivity(intent);
					break;
				case 6:
					break;

			}
		}else{
			int product_type = Integer.parseInt(mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getProduct_type());
			switch (product_type) {
				case 1:
				case 2:
				case 7:
					// Purchased types 1, 2 and 7 open the list screen with the type passed as
					// "type" rather than "product_type".
					intent.setClass(this, PayTiKuListActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					intent.putExtra("type", product_type);
					startActivity(intent);
					break;
				case 3:
					intent.setClass(this, SprintActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					startActivity(intent);
					break;
				case 4:
					intent.setClass(this, AlreadyPurchaseActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					intent.putExtra("product_name", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getProduct_name());
					startActivity(intent);
					break;
				case 5:
					intent.setClass(this, PayToCompleteActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getPause_ad().getId());
					startActivity(intent);
					break;
				case 6:
					break;

			}
		}
	}

	/**
	 * Same routing as advertisementJump but driven by the end-of-video ad; the one difference is
	 * unpurchased type 5, which opens a detail screen with the product id and type 5.
	 */
	private void endAdvertisementJump(){
		Intent intent= new Intent();
		if (mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getIs_buy() == 0) {
			int product_type = Integer.parseInt(mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getProduct_type());
			switch (product_type) {
				case 1:
				case 2:
				case 7:
					intent.setClass(this, DetailsActivity.class);
					intent.putExtra("product_type", product_type);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					startActivity(intent);
					break;
				case 3:
					intent.setClass(this, SprintActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					startActivity(intent);
					break;
				case 4:
					intent.setClass(this, PrePareStartActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					intent.putExtra("product_name", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getProduct_name());
					startActivity(intent);
					break;
				case 5:
					// Unlike the pause-ad path, unpurchased type 5 passes the product id, a fixed
					// type of 5 and the subject.
					intent.setClass(this, EmphasisDetailsActivity.class);
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					intent.putExtra("product_type", 5);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					startActivity(intent);
					break;
				case 6:
					break;

			}
		}else{
			int product_type = Integer.parseInt(mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getProduct_type());
			switch (product_type) {
				case 1:
				case 2:
				case 7:
					// Purchased types 1, 2 and 7 go to the list screen, as in the pause-ad path.
					intent.setClass(this, PayTiKuListActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					intent.putExtra("type", product_type);
					startActivity(intent);
					break;
				case 3:
					intent.setClass(this, SprintActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					startActivity(intent);
					break;
				case 4:
					intent.setClass(this, AlreadyPurchaseActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					intent.putExtra("product_name", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getProduct_name());
					startActivity(intent);
					break;
				case 5:
					intent.setClass(this, PayToCompleteActivity.class);
					intent.putExtra("subjectId", SPManager.getMajorId(this));
					intent.putExtra("product_id", mChilds.get(mLocalCheckPosition).getRecommend_ad().getEnd_ad().getId());
					startActivity(intent);
					break;
				case 6:
					break;

			}
		}
	}
}
