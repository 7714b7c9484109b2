/*
 * Runs one super over between the player and a recorded opponent. Each press of the mix button
 * spins a cyclic nine-item wheel. When the wheel stops, updateStatus maps the landed index through
 * wheelerData to a ball outcome, updates the score and calls compareScore. The opponent's balls
 * come from the stored s_score JSON, and updateTextRunnable replays them one every three seconds,
 * calling the same compareScore. myScore and serverScore hold 1000 until their side starts, and
 * trackGame picks which side is judged. A decided match goes to myDialog, which updates stored
 * statistics, unlocks trophies, uploads the balls through SubmitScore and offers a Facebook post.
 */
package com.rendario.superover;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.rendario.superover.wheel.adapter.AbstractWheelAdapter;
import com.rendario.superover.wheel.widget.OnWheelChangedListener;
import com.rendario.superover.wheel.widget.OnWheelScrollListener;
import com.rendario.superover.wheel.widget.WheelView;
import com.tesolsoftware.superover.util.Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All match state lives in instance fields that nothing resets, so a new match needs a fresh
 * instance of this activity.
 */
public class PlaySuperOver extends Activity{
	
	/**
	 * Background music player. myDialog, onError, stopMusic and onDestroy release it and set it to
	 * null, which is why onResume, onPause and onDestroy test it for null first.
	 */
	MediaPlayer bgPlayer;
	/**
	 * Playback position in milliseconds, saved by pauseMusic and restored with seekTo by
	 * resumeMusic.
	 */
	private int length;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private AdView myAdView;
	String resultText;
	Button mix;
	ImageView v_server_teamPic;
	/**
	 * Player's runs including extras: a wide or no-ball adds one run here but nothing to
	 * individualScore.
	 */
	int total = 0 ;
	int servertotal = 0;
	/**
	 * Legal balls the player has faced. onScrollingFinished adds one per spin and updateStatus
	 * takes it back for a wide or no-ball, so the value reaches 6 only after six legal balls.
	 */
	int hitCount = 0;
	/**
	 * Position of the next opponent ball in serverEachBall to replay; once it equals the list
	 * size, the opponent's innings has been fully shown.
	 */
	int count = 0;
	int wicketCount = 0;
	private Notification myNotification; 
	private NotificationManager notificationManager;
	private  final String myBlog = "https://blog.example/";
	private static final int MY_NOTIFICATION_ID=1;
	/**
	 * Gap in milliseconds between replayed opponent balls.
	 */
	protected static final long TIME_DELAY = 3000L;
	int serverWicketCout = 0;
	/**
	 * Trophy text collected by pushNotify and shown by pushNotification; it only grows during this
	 * activity.
	 */
	String notifyString="";
	/**
	 * The value 1000 means the player has not started. The first mix press sets it to 0, each ball
	 * sets it to total, and a forfeit in onBackPressed sets 1001. compareScore judges nothing
	 * while either score is 1000.
	 */
	int myScore = 1000; 
	/**
	 * Runs off the bat only, so extras are excluded. myDialog adds it to the stored Total_Runs,
	 * and pushNotify awards Ducky when it is 0.
	 */
	int individualScore = 0;
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Intent extra compared against "yes" and "no". With "no", the opponent's replay runs first
	 * and the mix button stays disabled until it finishes.
	 */
	String isBating;
	/**
	 * Opponent's score. It stays at 1000 until the first run of updateTextRunnable sets it to 0,
	 * and updateStatus also tests it to tell whether the replay has begun.
	 */
	int serverScore = 1000;
	private Handler mRunOnUi = new Handler();
	String review;
	/**
	 * Stays "loss" until compareScore, in its serverTurn branch, sees the opponent pass the player
	 * and sets "win". updateTextRunnable only reposts itself while this is "loss".
	 */
	String serverWinOrLoss="loss";
	private ProgressDialog mProgress;
	private Facebook mFacebook;
	 int apiCount=0;
	 /**
	  * Opponent's ball strings exactly as stored, e.g. "4", "w", "nb"; setServerData fills the
	  * list and updateTextRunnable reads it in order.
	  */
	 ArrayList<String> serverEachBall=new ArrayList<String>();
	 /**
	  * Player's ball strings in play order. pushNotify scans them for trophy runs, and
	  * apiUpdateRunnable uploads them after padding with "0".
	  */
	 ArrayList<String> myEachBall =new ArrayList<String>();
	 /**
	  * Either "yourTurn" or "serverTurn". compareScore picks its branch by it, and
	  * updateTextRunnable switches it to yourTurn when the player bats second.
	  */
	 String trackGame;
	 /**
	  * Index i names the outcome of wheel item i, in the same order as SlotMachineAdapter.items,
	  * so testPin's index reads straight into this array. Every entry except w, nb and wd parses
	  * as an integer run count.
	  */
	 final String[] wheelerData = new String[] { "0", "1", "2", "3", "4", "6", "w","nb","wd"};
	private static final String[] PERMISSIONS =new String[] {"publish_stream", "read_stream", "offline_access"};
	String TAG="PlaySuperOver";
	/**
	 * Indexed by a team id that is stored as a string and parsed to int; id "0", the default when
	 * none is stored, shows the launcher icon.
	 */
	int teampic[]={R.drawable.ic_launcher,R.drawable.layer_170,R.drawable.layer_167,R.drawable.layer_168,R.drawable.layer_171,
			       R.drawable.layer_175,R.drawable.layer_173,R.drawable.layer_169,R.drawable.layer_174,R.drawable.layer_172};
	final Utils mObject = new Utils();
    private SoundPool soundPool;
    /**
     * Sound ids returned by SoundPool.load and passed to playSound.
     */
    private int     soundSix, soundFour,soundWide,soundOut,soundWin,soundLoose,soundNoball;
    LinearLayout ll_local_score,ll_server_score;
    ImageView iv_local_ProfilPic,iv_local_teamPic,iv_serverProfilePic; 
    TextView text,tv_serverTotal_score;
    HorizontalScrollView localhsv,serverhsv;
    /**
     * Runs updateTextRunnable, the opponent replay; onBackPressed and onDestroy remove its pending
     * callbacks.
     */
    Handler handler=new Handler();
    /**
     * Runs apiUpdateRunnable once myDialog has shown a result.
     */
    Handler apihandler=new Handler();
    /**
     * Called from onCreate before the layout is set, so the sound ids exist before any ball is
     * scored; the pool plays up to ten streams at once on the music stream.
     */
    private void initSounds() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundFour = soundPool.load(this, R.raw.cheer4, 1);
        soundSix = soundPool.load(this, R.raw.cheer6, 1);
        soundNoball = soundPool.load(this, R.raw.noball, 1);
        soundWide = soundPool.load(this, R.raw.wide, 1);
        soundOut = soundPool.load(this, R.raw.out, 1);
        soundWin = soundPool.load(this, R.raw.win, 1);
        soundLoose = soundPool.load(this, R.raw.coin_toss_lost, 1);
    }
    RelativeLayout rootView; 
    int serverBallcount=0;
    final int START_STICKY=1;
    InterstitialAd interstitial;
	/**
	 * Called when a spin stops, after onScrollingFinished has counted the ball. testPin is read
	 * again at each step and gives the same index while the wheel is still. Example: at 10/1 the
	 * wheel lands on index 7, "nb", so the ball is uncounted, total becomes 11 and the label shows
	 * 11/1.
	 */
	private void updateStatus() {
		Log.d("trackGame ", trackGame);
		// A six or a four only picks its sound here; its runs are added by the final else below,
		// since neither value matches w, wd or nb.
		if(wheelerData[testPin()].equalsIgnoreCase("6"))
        {
			 playSound(soundSix);
        }
        else  if(wheelerData[testPin()].equalsIgnoreCase("4"))
        {
        	 playSound(soundFour);
        }
        
        if(wheelerData[testPin()].equalsIgnoreCase("w"))
        {
        	
       	 	playSound(soundOut);
      	 	// A wicket adds no runs and still uses up the ball.
      	 	wicketCount++;
      	 
      	  	text.setText(total +"/"+ wicketCount);
        }
        else if ( wheelerData[testPin()].equalsIgnoreCase("wd")) {
        	
        	playSound(soundWide);
        	// Undoes the ball counted in onScrollingFinished, because a wide must be bowled again;
        	// the extra run goes to total but not to individualScore.
        	hitCount--;
        	total++;
        	text.setText(total +"/"+ wicketCount);
		}
        else if ( wheelerData[testPin()].equalsIgnoreCase("nb")) {
	        
        	playSound(soundNoball);
	    	// Handled like a wide: the ball is not counted and one extra run is scored.
	    	hitCount--;
	    	total++;
	    	text.setText(total +"/"+ wicketCount);
		
        }
        else{
        	
        	
        	// Only plain digit outcomes reach this branch, so parseInt always gets one of 0, 1, 2,
        	// 3, 4 or 6.
        	individualScore = individualScore + Integer.parseInt(wheelerData[testPin()]) ;
        	total=total+Integer.parseInt(wheelerData[testPin()]) ;
        	text.setText(total +"/"+ wicketCount);
        	
        }
      
      /****************   Local team score calculation ***********/
        TextView ballText = new TextView(this) ;
        // Each ball is shown as a new chip appended to the player's score strip.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        para.setMargins(0, 0, 10, 0);
       
        ballText.setBackgroundResource(R.drawable.runbg);
        ballText.setText(""+wheelerData[testPin()]);
        ballText.setGravity(Gravity.CENTER);
        ballText.setTextColor(Color.WHITE);
        ballText.setLayoutParams(para);
        ballText.setTextSize(20);
        ballText.setEms(2);

        ll_local_score.addView(ballText);
        // Aims at the strip's right edge plus 28 pixels so the newest chip scrolls into view; the
        // scroll view limits the position to its real range.
        int scrollWidth =ll_local_score.getLeft() + 
				ll_local_score.getRight() ;
        localhsv.smoothScrollTo(scrollWidth+28, 0);
        // myScore only follows total after the first mix press has moved it off 1000, so from here
        // on compareScore sees the real score.
        myScore= total;
        
        myEachBall.add(wheelerData[testPin()]);
        // Must come after myScore and myEachBall are updated, because a result shown by
        // compareScore reads both.
        compareScore(myScore);
        
        // Two wickets end the innings.
        if(wicketCount==2){
        
        	mix.setEnabled(false);
        	
        	// If serverScore is still 1000, the replay has not begun. That means the player batted
        	// first, so the opponent starts after a three-second pause.
        	if(serverScore==1000){
        		trackGame="serverTurn";
        		mObject.displayToast(this, "Opponent start playing ");
        		handler.postDelayed(updateTextRunnable, 3000);
        	}
        }
        
        // Six legal balls end the over.
        if(hitCount==6){
        	text.setText(total +"/"+ wicketCount);
        	// Applies only when batting first. The wicketCount test stops the handover from being
        	// scheduled a second time when the sixth ball was also the second wicket.
        	if(isBating.equalsIgnoreCase("yes") && wicketCount!=2){
        		mix.setEnabled(false);
        		mObject.displayToast(this, "Opponent start playing ");
        		trackGame="serverTurn";
        		handler.postDelayed(updateTextRunnable, 3000);
        	}
			
		}
        
	}
	/**
	 * Judges the match from myScore, serverScore, wicketCount, serverWicketCout, hitCount and
	 * count. It runs after every player ball and every replay tick, and does nothing until both
	 * scores have left 1000.
	 */
	private void compareScore(int compareRun) {
		
		Log.d("serverScore", ": "+serverScore);
		Log.d("myScore", ": "+myScore);
		// Once both sides have started, the side batting second decides the result: yourTurn means
		// the player is chasing, and serverTurn means the opponent is.
		if(serverScore!=1000&&myScore!=1000){
		
				if(trackGame.equalsIgnoreCase("yourTurn")){	
						 // The chase is won the moment the player passes the target, whatever
						 // balls or wickets are left.
						 if(myScore > serverScore){
							 
				           	playSound(soundWin);
							 mix.setEnabled(false);
							 myDialog(getString(R.string.resultTitle),getString(R.string.resultWiningText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"won");
						 }
						// All out: below the target is a loss. An equal score counts as a tie here
						// only if balls remain, since the six-ball block below reports the tie
						// when the last ball is also the second wicket.
						if(wicketCount==2){
							mix.setEnabled(false); 
							if(myScore < serverScore){
						 
								playSound(soundLoose);
								myDialog(getString(R.string.resultTitle),getString(R.string.resultLossingText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"lost");
							 } 
							if(hitCount!=6 && myScore == serverScore ){
								
								playSound(soundWin);
								myDialog(getString(R.string.resultTitle),getString(R.string.resultLossingText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"tie");

							}
						
						}
						if(hitCount==6){
							
							mix.setEnabled(false); 
							// Out of balls: below the target is a loss unless the player is also
							// all out, which the block above has already reported.
							if(myScore <serverScore && wicketCount!=2){
								
								playSound(soundLoose);
								myDialog(getString(R.string.resultTitle),getString(R.string.resultLossingText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"lost");
							 } 

						if(myScore == serverScore){
							
								playSound(soundWin);
								myDialog(getString(R.string.resultTitle),getString(R.string.resultTieText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"tie");

						}
					 }
			 }else if(trackGame.equalsIgnoreCase("serverTurn")){	
				 
				 	// The opponent wins as soon as it passes the player's score, and setting
				 	// serverWinOrLoss to "win" stops updateTextRunnable from posting the next
				 	// ball. Example: the player made 12/1 and the opponent's fourth ball takes it
				 	// to 13, so "lost" is shown and the replay stops.
				 	if(serverScore> myScore){
				 		
				 		serverWinOrLoss="win";
				 		
				 		playSound(soundLoose);
				 		myDialog(getString(R.string.resultTitle),getString(R.string.resultLossingText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"lost");
				 		
				 	}
				 	
					// Opponent all out: below the player's score is a win. Equal counts as a tie
					// here only while balls remain, because the block below reports the tie on the
					// last ball.
					if(serverWicketCout==2){
						
						if(serverScore <  myScore){
				            	
								playSound(soundWin);
								myDialog(getString(R.string.resultTitle),getString(R.string.resultWiningText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"won");

							 } 
						
						if(count!=serverEachBall.size() && myScore == serverScore){
							
								playSound(soundWin);
								myDialog(getString(R.string.resultTitle),getString(R.string.resultTieText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"tie");
							
						}
					}
					
					// Every opponent ball has been replayed: below the player's score is a win
					// unless the opponent is also all out, which the block above has reported.
					if(count==serverEachBall.size()){
						
							 if(serverScore < myScore){
								
						 	if(serverWicketCout!=2){
									playSound(soundWin);
									myDialog(getString(R.string.resultTitle),getString(R.string.resultWiningText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"won");
						 		}}else{
						 			// A loss needs nothing here: it was reported above as soon as the
						 			// opponent went past the score.
						 			if(myScore == serverScore){
							       			playSound(soundWin);
							       			myDialog(getString(R.string.resultTitle),getString(R.string.resultTieText)+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"tie");

						 			}
						
					 }
			 }
		}	
	} 
	}

    @Override
    protected void onResume() {
        // The null test covers a player already released by myDialog, onError or stopMusic.
        if (bgPlayer != null && !bgPlayer.isPlaying()) {
            bgPlayer.start();
        }
        super.onResume();
    }
    @Override
	protected void onPause() {
		if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }
 	 	super.onPause();
	}
    /**
     * Also reached from the result dialog's button and the Facebook callbacks. By then myScore is
     * no longer 1000, so those calls take the leaving branch.
     */
    @Override
    public void onBackPressed() {
    	// The interstitial loaded in showAd is shown on every back press once it is ready, before
    	// either the forfeit dialog or leaving the screen.
    	if(interstitial.isReady()) {
    		interstitial.show();
    	}
    	// Leaving before the first spin counts as a forfeit, which also stops the opponent's
    	// replay. Setting 1001 moves the score off the sentinel, so the next back press takes the
    	// else branch and leaves the screen instead of showing the dialog again.
    	if(myScore == 1000){
    		myScore=1001;
    		handler.removeCallbacks(updateTextRunnable);
    		myDialog(getString(R.string.resultTitle),getString(R.string.resultLossingText)+"Because your Forfeiting the match "+"\n Opponent score : "+serverScore+"/"+serverWicketCout+"\n Your score : "+myScore+"/"+wicketCount,"lost");
    		
    	}else{
    		if(rootView != null){
    			// Detaches the AdView shared with StatusActivity from this layout; a view that
    			// still has a parent cannot be added to another layout.
    			rootView.removeAllViews();	
    		}
    		// StatusActivity is started before finish, so this path returns there rather than to
    		// whatever screen opened this one.
    		startActivity(new Intent(PlaySuperOver.this, StatusActivity.class));
    	    finish();	
    	}
    }
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	initSounds();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_super_over);
     
        // This preference file holds the opponent's data (s_score, s_teamid, s_matchid, s_gameid),
        // the player's ids, and the running statistics and trophy flags written by myDialog and
        // pushNotify.
        pref = getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
        editor = pref.edit();
        mFacebook = new Facebook(APP_ID);
        // Restores a saved Facebook session, so the share button can post without a new login
        // while it is still valid.
        SessionStore.restore(mFacebook, this);
        mProgress= new ProgressDialog(this);
        ll_local_score = (LinearLayout) findViewById(R.id.local_score);
        ll_server_score =(LinearLayout) findViewById(R.id.server_score);
        localhsv = (HorizontalScrollView) findViewById(R.id.local_score_hsv);
        serverhsv = (HorizontalScrollView) findViewById(R.id.server_score_hsv);
   	   iv_local_ProfilPic = (ImageView) findViewById(R.id.iv_local_ProfilPic);	
  	   iv_local_teamPic = (ImageView) findViewById(R.id.iv_local_teamPic);
  	   iv_serverProfilePic = (ImageView) findViewById(R.id.iv_serverProfilePic);
  	   v_server_teamPic = (ImageView) findViewById(R.id.iv_server_teamPic);
  	   text=(TextView) findViewById(R.id.pwd_status);              
  	   tv_serverTotal_score=(TextView) findViewById(R.id.tv_serverTotal_score);
   	   mix = (Button) findViewById(R.id.btn_mix);
   	   
   	   // getExtras is read without a null check, so the starting intent must carry isBating.
   	   isBating=getIntent().getExtras().getString("isBating");
   	   showAd();
   	   // The wheel is set up before any spin can happen, and setServerData fills serverEachBall
   	   // before the replay is posted below.
   	   initWheel(R.id.slot_1);

   		setLocalData();
   		setServerData();
   	     AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = streamVolumeCurrent / streamVolumeMax;

        bgPlayer = MediaPlayer.create(this, R.raw.background);
       	bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Music starts at once; onPause and onResume then pause and restart it with the screen.
        bgPlayer.start();
        
   	   // Batting second: the button stays disabled and the replay starts on the next main-loop
   	   // pass, without the three-second delay used when the player bats first.
   	   if(isBating.equalsIgnoreCase("no"))
   	   {
   		mObject.displayToast(this, "Wait for opponent bating");
		mix.setEnabled(false);
		trackGame="serverTurn";
		handler.post(updateTextRunnable);
   	   }
   	   else{
   		   
   		   trackGame="yourTurn";
   		   mObject.displayToast(this, "Start your turn.");
   	   }
    
		// The first press moves myScore off 1000 to 0, which lets compareScore start judging.
		// Every press then starts a spin whose end is handled by scrolledListener.
		mix.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(myScore == 1000){
					
					myScore=0;
				}
				mixWheel(R.id.slot_1);
		
			}
		});

    }
    public int onStartCommand(Intent intent, int flags, int startId) {
            Log.v(TAG, "onStartCommand");
			return START_STICKY;
       
    }
    /**
     * Saves the playback position so resumeMusic can continue from it.
     */
    public void pauseMusic() {
	        if (bgPlayer.isPlaying()) {
	                bgPlayer.pause();
	                length = bgPlayer.getCurrentPosition();
	                Log.v(TAG, "pauseMusic");
	        }
    }

	public void resumeMusic() {
	        if (!bgPlayer.isPlaying()) {
	                // Continues from where pauseMusic stopped; length is 0 if pauseMusic never
	                // ran.
	                bgPlayer.seekTo(length);
	                bgPlayer.start();
	                Log.v(TAG, "resumeMusic");
	       }
    }
	
	/**
	 * Leaves bgPlayer null, so later null-checked calls skip it.
	 */
	public void stopMusic() {
		bgPlayer.stop();
        bgPlayer.release();
        bgPlayer = null;
        Log.v(TAG, "stopMusic");	
	}

	@Override
	public void onDestroy() {
	        super.onDestroy();
	        // Removing the pending replay keeps updateTextRunnable from touching this activity's
	        // views after it is destroyed.
	        handler.removeCallbacks(updateTextRunnable);
	        soundPool.release();
	        if (bgPlayer != null) {
	                // The finally sets bgPlayer to null even if stop or release throws, so no
	                // later code reuses a released player.
	                try {
	                        bgPlayer.stop();
	                        bgPlayer.release();
	                }finally {
	                        bgPlayer = null;
	                }
	        }
	        Log.v(TAG, "onDestroy");
	}
	 
	/**
	 * Has the MediaPlayer.OnErrorListener signature; it shows a toast and releases the player the
	 * same way onDestroy does.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra){
	        Toast.makeText(this, "music player failed", Toast.LENGTH_SHORT).show();
	        if (bgPlayer != null) {
	                try {
	                        bgPlayer.stop();
	                        bgPlayer.release();
	                } finally {
	                        bgPlayer = null;
	                }
	        }
				return false;
	}
	
	/**
	 * Plays at the music stream's current fraction of its maximum on both channels, e.g. level 9
	 * of 15 gives 0.6, with priority 1, no loop and normal rate.
	 */
	private  void playSound(int sound)  {
	    		   Log.d("PlaySuperOver", "playSound()");
	             AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	             float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	             float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
	             float volume = streamVolumeCurrent / streamVolumeMax;
	             soundPool.play(sound, volume, volume, 1, 0, 1f);
	 }

	/**
	 * Loads the opponent's picture, team image and balls. The picture comes from
	 * super_over/opponent.jpeg under external storage, and R.drawable.edit is used when that file
	 * is missing.
	 */
	private void setServerData(){
		
	
		/***************** VS Server user data *****************/
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/super_over");
		String fname = "opponent.jpeg";
		File f1 = new File(myDir, fname);
		if(!f1.exists())
		{
			iv_serverProfilePic.setImageResource(R.drawable.edit); 
		}
		else{
			Utils utils = new Utils();
			Bitmap bmp2;
			try {
				// Only a non-null bitmap replaces the image; the two caught exception types are
				// logged and the view keeps its previous image.
				bmp2 = utils.decodeByteArrayPopFile(f1);
				if (bmp2 != null) {
					iv_serverProfilePic.setImageBitmap(bmp2);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
		}
		
		// s_teamid must parse to an index within teampic's ten entries.
		v_server_teamPic.setImageDrawable(getResources().getDrawable(teampic[Integer.parseInt(pref.getString("s_teamid", "0"))]));
		/**********************************************/
		
		try {
			Log.d("String", pref.getString("s_score",""));
			 // s_score is read as an object whose "ball" array holds one string per ball. If the
			 // stored text does not parse, the JSONException is caught below, serverEachBall is
			 // left unfilled, and the replay shows nothing.
			 JSONObject json = new JSONObject(pref.getString("s_score",""));
			 Log.d("Json", ":"+json);
			 JSONArray  json2= json.getJSONArray("ball");
			
			 // Clearing before the loop keeps a repeated call from appending the balls twice.
			 if(!serverEachBall.isEmpty()){
				 serverEachBall.clear();
			 }
			 for (int i = 0; i < json2.length(); i++) {
				Log.d("run", ":"+i+" is "+json2.getString(i));
				serverEachBall.add(json2.getString(i));
			 }
			
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the player's picture from super_over/crop_profile_pic.jpeg under external storage, and
	 * the player's team image from the stored teamid.
	 */
	private void setLocalData() {
		
		/***************** VS My user data *****************/
		
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/super_over");
		
		String fname = "crop_profile_pic.jpeg";
		File f1 = new File(myDir, fname);
		
			Utils utils = new Utils();
			Bitmap bmp2;
			try {
				bmp2 = utils.decodeByteArrayPopFile(f1);
				if (bmp2 != null) {
					iv_local_ProfilPic.setImageBitmap(bmp2);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
		// teamid defaults to "0", the launcher icon, when the player has not stored one.
		iv_local_teamPic.setImageDrawable(getResources().getDrawable(teampic[Integer.parseInt(pref.getString("teamid", "0"))]));
		/**********************************************/
			
	}

	/**
	 * Reuses the banner AdView and AdRequest held as static fields by StatusActivity. It also
	 * creates a fresh interstitial for this screen, which onBackPressed shows once loaded.
	 */
	private void showAd() {		
		
		rootView = null;
		rootView = (RelativeLayout) findViewById(R.id.ad);
		if(StatusActivity.myAdView != null){
			// The ad view is shared with StatusActivity. If that reference is null, no banner is
			// added or loaded below.
			myAdView = StatusActivity.myAdView;
		}else{
			Log.i("myAdView", "null");
		}
	   // Add the adView. 
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(	LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	   // Add the adView with view group layout params.
		if(myAdView != null)
		 rootView.addView(myAdView, 0, layoutParams);
		// StatusActivity.re is the request used for the banner; the interstitial gets its own new
		// AdRequest.
		final AdRequest re = StatusActivity.re;
		interstitial = new InterstitialAd(this, getString(R.string.adId)); 
		interstitial.loadAd(new AdRequest());
		if(myAdView != null)
		myAdView.loadAd(re);	
	}


	/**
	 * Prepares the single wheel: SlotMachineAdapter supplies the nine images, the changing and
	 * scrolling listeners lead to updateStatus, and the cyclic setting makes the list wrap around
	 * so spins never hit an end.
	 */
	private void initWheel(int id) {
    WheelView wheel = getWheel(id);
    wheel.setViewAdapter(new SlotMachineAdapter(this));
    // Selected before the listeners are attached, so this initial position does not reach
    // updateStatus.
    wheel.setCurrentItem(0);
    wheel.addChangingListener(changedListener);
    wheel.addScrollingListener(scrolledListener);	
    wheel.setCyclic(true);
    wheel.setEnabled(false);
    wheel.setInterpolator(new AnticipateOvershootInterpolator());
}


	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}
    /**
     * Returns the wheel's current index, which updateStatus uses to index wheelerData.
     */
    private int testPin() {
       
    	int value = getWheel(R.id.slot_1).getCurrentItem();
    
    	return value;
    }

    @SuppressWarnings("unused")
	private boolean testWheelValue(int id, int value) {
        return getWheel(id).getCurrentItem() == value;
    }
    /**
     * Fires whenever the mix button is clicked
     */
    private void mixWheel(int id) {
        WheelView wheel = getWheel(id);
        // Spins by a random amount between -350 and -301 (Math.random() * 50 truncates to 0
        // through 49) over 2000 ms; where the wheel stops decides the ball.
        wheel.scroll(-350 + (int)(Math.random() * 50), 2000);
    }
    /**
     * Scrolling listener
     */
	private boolean wheelScrolled = false;
	
	/**
	 * wheelScrolled is true while a spin is in progress, so onChanged ignores the item changes
	 * that pass by during it.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
    	public void onScrollingStarted(WheelView wheel) {
	        wheelScrolled = true;
	    }
    	public void onScrollingFinished(WheelView wheel) {
	        wheelScrolled = false;
	       
		        // The ball is counted before updateStatus runs, because updateStatus takes it back
		        // for a wide or no-ball and then checks for the sixth ball.
		        hitCount++;
                updateStatus();

	    }
    };
    /**
     * Changing listener
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @SuppressWarnings("unused")
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Outside a spin, a change of item goes straight to updateStatus without counting a
            // ball; during a spin, only onScrollingFinished scores it.
            if (!wheelScrolled) {

              updateStatus();
           }
        }
    };

    /**
     * Slot machine adapter
     */
    private class SlotMachineAdapter extends AbstractWheelAdapter {
        // Image size
    	final int IMAGE_WIDTH=113;
    	/**
    	 * Every symbol is scaled to 113 by 105 pixels, and the items below follow wheelerData's
    	 * order, so index i shows the outcome wheelerData[i].
    	 */
    	final int IMAGE_HEIGHT=105;
        
        // Slot machine symbols
    	private final int items[] = new int[] {
            R.drawable.zero, 
            R.drawable.one, 
            R.drawable.two, 
            R.drawable.three, 
            R.drawable.four, 
            R.drawable.six,
            R.drawable.w,
            R.drawable.nb,
            R.drawable.wd
        };
        
        // Cached images
        private List<SoftReference<Bitmap>> images;
        
        // Layout params
        private final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);
        
        // Slot machine context
        private Context context;
        
        /**
         * Constructor
         */
        public SlotMachineAdapter(Context context) {
            // Decodes all nine images up front and holds them through soft references, which the
            // garbage collector may clear under memory pressure.
            this.context = context;
            
            images = new ArrayList<SoftReference<Bitmap>>(items.length);
            for (int id : items) {
                images.add(new SoftReference<Bitmap>(loadImage(id)));
            }
        }
        
        /**
         * Loads image from resources
         */
        private Bitmap loadImage(int id) {
            // Decodes the full-size resource, scales it to the fixed item size, and recycles the
            // original to free its memory at once.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
            bitmap.recycle();
            return scaled;
        }

		public int getItemsCount() {
			return items.length;
		}

		/**
		 * Reuses the view the wheel hands back when there is one. A bitmap cleared by the garbage
		 * collector is reloaded and its list entry replaced, so the cache refills as needed.
		 */
		public View getItem(int index, View cachedView, ViewGroup parent) {
		    ImageView img;
		    if (cachedView != null) {
		        img = (ImageView) cachedView;
		    } else {
		        img = new ImageView(context);
		    }    
		    img.setLayoutParams(params);
		    SoftReference<Bitmap> bitmapRef = images.get(index);
		    Bitmap bitmap = bitmapRef.get();
		    if (bitmap == null) {
		        bitmap = loadImage(items[index]);
		        images.set(index, new SoftReference<Bitmap>(bitmap));
		    }
		    img.setImageBitmap(bitmap);
		    
		    return img;
		}
	}
	/**
	 * Ends the match: disables the mix button, releases the music, adds this innings to the stored
	 * statistics, starts the score upload, and shows the layout for resultText "won", "lost" or
	 * "tie". The statistics are committed before pushNotify reads them, so the trophy checks count
	 * this match.
	 */
	public void myDialog(String title,String msg,String resultText) {
		
		mix.setEnabled(false);
		Utils utilObj = new Utils();	
		if (bgPlayer != null) {
			try {
					bgPlayer.stop();
					bgPlayer.release();
			}finally {
					bgPlayer = null;
			}
		}
		// Counters are stored as text with a leading space and Double.parseDouble ignores that
		// space when reading them back. Example: a stored " 30.0" plus individualScore 12 is saved
		// as " 42.0".
		double total_runs =Double.parseDouble(pref.getString("Total_Runs", "0"));
		total_runs = total_runs + individualScore;
		Log.d("total_runs", " "+total_runs);
		editor.putString("Total_Runs", " "+total_runs);
		editor.commit();
		
    	// The upload is posted rather than run here, so it happens after this method returns;
    	// pushNotify below therefore reads myEachBall before apiUpdateRunnable pads it.
    	if(utilObj.isNetWorkAvialable(this)){
    		apihandler.post(apiUpdateRunnable);
        }
        else{
            Utils dispDialogObj= new Utils();
            dispDialogObj.displayDialog(this, "Network Error","Check network connection");
        }
        
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(resultText.equalsIgnoreCase("won")){
			
			// A win adds one to Total_Won and two to Total_Point; a loss or a tie adds one to its
			// own counter only.
			double total_won =Double.parseDouble(pref.getString("Total_Won", "0"));
			double total_point =Double.parseDouble(pref.getString("Total_Point", "0"));
			
			total_won = total_won + 1;
			total_point = total_point + 2;
			
			Log.d("total_won", " "+total_won);
			Log.d("total_point", " "+total_point);
			
			editor.putString("Total_Won", " "+total_won);
			editor.putString("Total_Point", " "+total_point);
			editor.commit();
			
			// review is kept in a field so that the Facebook button can post the same text, either
			// directly or, after a login, through loginPost and mFbHandler.
			review = pref.getString("username", "")+" has "+
			"won" + " super over with "+pref.getString("s_username", "")+"."+"\n"+pref.getString("username", "")+" has scored "+ myScore +"/"+
					wicketCount + " and " + pref.getString("s_username", "") +" has scored "+
					serverScore+"/"+serverWicketCout+" in this super over.";
			dialog.setContentView(R.layout.final_result);
		}
		else if(resultText.equalsIgnoreCase("lost")){
			
			double total_lost =Double.parseDouble(pref.getString("Total_Lost", "0"));
			total_lost = total_lost + 1;
		
			editor.putString("Total_Lost", " "+total_lost);
			editor.commit();
			
			review = pref.getString("username", "")+" has "+
			"lost" + " super over with "+pref.getString("s_username", "")+"."+"\n"+pref.getString("username", "")+" has scored "+ myScore +"/"+
					wicketCount + " and " + pref.getString("s_username", "") +" has scored "+
					serverScore+"/"+serverWicketCout+" in this super over.";
			dialog.setContentView(R.layout.lost_final_result);
		}
		else if(resultText.equalsIgnoreCase("tie")){
			double total_tie =Double.parseDouble(pref.getString("Total_Tie", "0"));
			total_tie = total_tie + 1;
			editor.putString("Total_Tie", " "+total_tie);
			editor.commit();
			
			review = pref.getString("username", "")+" has "+
			"tie" + " super over with "+pref.getString("s_username", "")+"."+"\n"+pref.getString("username", "")+" has scored "+ myScore +"/"+
					wicketCount + " and " + pref.getString("s_username", "") +" has scored "+
					serverScore+"/"+serverWicketCout+" in this super over.";
			
			dialog.setContentView(R.layout.final_result_tie);
		}
		// Not cancelable, so the dialog closes only through its buttons.
		dialog.setCancelable(false);
		// Runs after the counters above are committed, so the win and run totals already include
		// this match.
		if (pushNotify()) {
			pushNotification(notifyString);
		}
		Button yes = (Button) dialog.findViewById(R.id.bmessageDialogYes);
		Button fbBtn = (Button) dialog.findViewById(R.id.fb_btn);
		// A valid session posts at once. Otherwise the text is saved under loginPost, because the
		// login finishes in FbLoginDialogListener and mFbHandler reads the text back from there.
		fbBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            	
        		if(mFacebook.isSessionValid()){
        			postToFacebook(review);
        		}
        		else if (!mFacebook.isSessionValid()) {
        			
        			editor.putString("loginPost", review);
					editor.commit();
        			
        			facebookLogin();
        			
        		}
        				
            }
        });
		// Leaves through onBackPressed, which goes to StatusActivity because myScore is no longer
		// 1000 once a result is shown.
		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				onBackPressed();
			}
		});
		dialog.show();

	}
	private void facebookLogin() {

	    if (!mFacebook.isSessionValid()) {
            // FORCE_DIALOG_AUTH makes the Facebook SDK use its login dialog; the outcome arrives
            // in FbLoginDialogListener.
            mFacebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new FbLoginDialogListener());
        }
            
	}
	/**
	 * Completion saves the session and goes on to fetch the name and then post; a Facebook error,
	 * a dialog error or a cancel leaves through onBackPressed.
	 */
	private final class FbLoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {            
            SessionStore.save(mFacebook, PlaySuperOver.this);
            getFbName(); 
        }

        public void onFacebookError(FacebookError error) {
            Toast.makeText(PlaySuperOver.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
        
        public void onError(DialogError error) {
            Toast.makeText(PlaySuperOver.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
	
        public void onCancel() { 
        	onBackPressed();
        }
	}
    
    /**
     * Fetches the user's name off the main thread, since mFacebook.request blocks on the network.
     * It reports to mFbHandler with what 0 and the name on success, or what 1 and an empty name on
     * any exception.
     */
    private void getFbName() {
		mProgress.setMessage("Loging Finalizing.");
		mProgress.show();

        new Thread() {
                @Override public void run() {
                        String name = "";
                        int what = 1;
                        try {
                                String me = mFacebook.request("me");
                                JSONObject jsonObj = (JSONObject) new JSONTokener(me).nextValue();
                                name = jsonObj.getString("name");
                                what = 0;
                        } catch(Exception ex) {
                                ex.printStackTrace();
                        }
                        mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
                }
        }.start();
    }
	
	 /**
	  * Created as a field on the main thread, so handleMessage runs there and may use the progress
	  * dialog and toasts. On success it saves the name, replacing an empty one with "No Name", and
	  * posts the review saved under loginPost.
	  */
	 private Handler mFbHandler = new Handler() {
         @Override public void handleMessage(Message msg) {
                 mProgress.dismiss();
                 if(msg.what == 0) {
                         String username = (String)msg.obj;
                         if(username.equals("")) {
                                 username = "No Name";
                         }

                         SessionStore.saveName(username, PlaySuperOver.this);
                         Toast.makeText(PlaySuperOver.this, "Connected to Facebook as " +username, Toast.LENGTH_SHORT).show();
                         pref = getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
                         
                                 String mreview = pref.getString("loginPost"," ");
                                 Log.i("login post ", "msg"+mreview); 
                                 postToFacebook(mreview);
                         
        
                 } else {
                         Toast.makeText(PlaySuperOver.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
                 }

         }
	 };	
	 
    /**
     * Posts review to the user's feed with a fixed store link, picture and title; WallPostListener
     * handles the reply.
     */
    private void postToFacebook(String review) {
		mProgress.setMessage("Posting IPL Super Over scores to your wall.");
        mProgress.show();

        AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
	    Bundle params = new Bundle();
	    params.putString("description", review);
	    params.putString("link", " https://play.google.com/store/apps/details?id=com.rendario.superover");	    
	    params.putString("picture", "http://203.0.113.10/temp/images/512_icon2.png");
	    params.putString("name", "Super Over");
	    
	    mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
	}
	
	/**
	 * Handles a completed request by moving to the main thread through mRunOnUi before it touches
	 * the dialog or shows a toast, then leaves through onBackPressed.
	 */
	private final class WallPostListener extends BaseRequestListener {
	    public void onComplete(final String response) {
	        mRunOnUi.post(new Runnable() {
	            public void run() {
	                mProgress.cancel();
	                Toast.makeText(PlaySuperOver.this, "Posted to Facebook", Toast.LENGTH_SHORT).show();
	                onBackPressed();
	            }
	        });
	    }
	}
	/**********Push notification code start here *********/
	
	private boolean pushNotify(){
		
		// Unlocks each trophy at most once: a trophy's key reads "lock" by default and is set to
		// "unlock" when first earned, so later matches skip it. Returns true when anything was
		// unlocked in this call, with the trophy names appended to notifyString.
		Log.d("pushNotify", "called");
		boolean notify= false;
		String win= "" +Double.parseDouble(pref.getString("Total_Won", "0"));
		String runs = ""+Double.parseDouble(pref.getString("Total_Runs", "0"));
		String matches = ""+Double.parseDouble(pref.getString("Total_Matches", "0"));
		boolean cThree6s=false;
		boolean cThree4s=false;
		boolean cFour6s=false;
		boolean cFour4s=false;
		
		 // Balls are checked in groups of three
		 Iterator<String> itr = myEachBall.iterator();
		 // Reads myEachBall in fixed groups, using up to three balls per pass, so only balls 1-3,
		 // 4-6 and so on are compared and a short last group never matches. Example: 6, 6, 6, 4,
		 // w, 1 gives "666" and "4w1", which sets cThree6s.
		 while (itr.hasNext()) { 
			   
		      String element = ""; 
			  if (itr.hasNext()) {
		    	  element = element + itr.next();
		      }
			  if (itr.hasNext()) {
			    	  element = element + itr.next(); 
			      }
			  if (itr.hasNext()) {
			    	  element = element + itr.next(); 
			      }
			
			  Log.i("items", element);
			  if(element.equalsIgnoreCase("666"))
			  {
				  Log.i("thre6s", "yes");
				  cThree6s=true;
			  }
			  if(element.equalsIgnoreCase("444"))
			  {
				  Log.i("thre4s", "yes");
				  cThree4s=true;
			  }
		 }
		 if(cThree6s)
		 {
			 
				if(pref.getString("Bat- trick 6s", "lock").equalsIgnoreCase("lock")){
					editor.putString("Bat- trick 6s", "unlock");
					editor.commit();
					notifyString =notifyString+"Bat- trick 6s: "+"3 consecutive sixes";
					notify=true;
					
				}
		 }
		 if(cThree4s)
		 {
					if(pref.getString("Bat- trick 4s", "lock").equalsIgnoreCase("lock")){
							editor.putString("Bat- trick 4s", "unlock");
							editor.commit();
							notifyString =notifyString+"Bat- trick 4s: "+"3 consecutive fours";
							notify=true;
					}
			
		 }
		 // Balls are checked in groups of four
		 Iterator<String> itr2 = myEachBall.iterator();
		 // Same grouping in fours, checking balls 1-4 and then 5-8. Example: 6, 6, 6, 6, 1, 2
		 // gives "6666" and "12".
		 while (itr2.hasNext()) { 
			   
		      String element2 = ""; 
			  if (itr2.hasNext()) {
		    	  element2 = element2 + itr2.next();
		      }
			  if (itr2.hasNext()) {
			    	  element2 = element2 + itr2.next(); 
			      }
			  if (itr2.hasNext()) {
			    	  element2 = element2 + itr2.next(); 
			      }
			  if (itr2.hasNext()) {
			    	  element2 = element2 + itr2.next(); 
			      }
			  
			  Log.i("items", element2);
			  if(element2.equalsIgnoreCase("6666"))
			  {
				  Log.i("thre6s", "yes");
				  cFour6s=true;
			  }
			  if(element2.equalsIgnoreCase("4444"))
			  {
				  Log.i("thre4s", "yes");
				  cFour4s=true;
			  }
		 }
		 if(cFour6s)
		 {
					if(pref.getString("Silver over", "lock").equalsIgnoreCase("lock")){
							editor.putString("Silver over", "unlock");
							editor.commit();
							notifyString =notifyString+"Silver over: "+"4 consecutive sixes";
							notify=true;
					}
			
		 }
		 if(cFour4s)
		 {
			 if(pref.getString("Silver 4s", "lock").equalsIgnoreCase("lock")){
					editor.putString("Silver 4s", "unlock");
					editor.commit();
					notifyString =notifyString+"Silver 4s: "+"4 fours in an over";
					notify=true;
		 }
		 }
		
		 // The upper bound keeps the 1000 and 1001 values of myScore from earning this trophy.
		 if(myScore>37 && myScore<999){
			 if(pref.getString("Super Duper over", "lock").equalsIgnoreCase("lock")){
					editor.putString("Super Duper over", "unlock");
					editor.commit();
					notifyString =notifyString+" Super Duper over : "+"37+ run in a single over";
					notify=true;
					
			 }
			 
		 }
		 // individualScore counts only runs off the bat, so an innings made only of extras also
		 // earns Ducky.
		 if(individualScore==0){
			 if(pref.getString("Ducky", "lock").equalsIgnoreCase("lock")){
					editor.putString("Ducky", "unlock");
					editor.commit();
					notifyString =notifyString+" Ducky: "+"No runs";
					notify=true;
			 }
		 }
		 
		 
		// Only the one rung whose range holds the current win count is checked. Example: 12 wins
		// tests IPL Master and nothing else.
		double tWin = Double.parseDouble(win);
		if(tWin>=1 && tWin<10){
			if(pref.getString("IPL Jersey", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Jersey", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Jersey: "+"Won 1 matches ";
				notify=true;
				
			}
		
		}else if(tWin>=10 && tWin<25){
			if(pref.getString("IPL Master", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Master", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Master: "+"Won 10 matches";
				notify=true;
				
			}
		}
		else if(tWin>=25 && tWin<50){
			if(pref.getString("IPL Commander", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Commander", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Commander: "+"Won 25 matches";
				notify=true;
				
			}
		}
		else if(tWin>=50 && tWin<100){
			if(pref.getString("IPL Vice- Captain", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Vice- Captain", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Vice- Captain: "+"won 50 matches";
				notify=true;
				
			}
		}
		else if(tWin>=100 && tWin<250){
			if(pref.getString("IPL Captain", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Captain", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Captain: "+"won 100 matches";
				notify=true;
				
			}
		}
		else if(tWin>=250 && tWin<500){
			if(pref.getString("IPL Maestro", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Maestro", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Maestro: "+"won 250 matches";
				notify=true;
				
			}
		}
		else if(tWin>=500 && tWin<750){
			if(pref.getString("IPL Guru", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Guru", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Guru: "+"won 250 matches";
				notify=true;
				
			}
		}
		else if(tWin>=750 && tWin<1000){
			if(pref.getString("IPL Sensation", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Sensation", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Ruler: "+"won 750 matches";
				notify=true;
				
			}
		}
		else if(tWin>=1000 && tWin<1001){
			if(pref.getString("IPL Wizard", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Wizard", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Wizard: "+"won 1000 matches";
				notify=true;
				
			}
		}
		else if(tWin>=1001){
			if(pref.getString("IPL Champion", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Champion", "unlock");
				editor.commit();
				notifyString =notifyString+" IPL Champion: "+"highest number of games played in the app, you crossed 1000 games ";
				notify=true;
				
			}
		}
		
		// Same ladder for total runs, with the last rung covering only totals from 50000 up to
		// below 50001. Example: 120 runs tests Centurion only.
		double tRuns = Double.parseDouble(runs);
		if(tRuns>=25 && tRuns<50){
			if(pref.getString("Rookie", "lock").equalsIgnoreCase("lock")){
				editor.putString("Rookie", "unlock");
				editor.commit();
				notifyString =notifyString+" 25 runs: "+"Rookie";
				notify=true;
				
			}
		}
		else if( tRuns>=50 && tRuns<100){
			if(pref.getString("Half centurion", "lock").equalsIgnoreCase("lock")){
				editor.putString("Half centurion", "unlock");
				editor.commit();
				notifyString =notifyString+" 50 runs: "+"Half centurion";
				notify=true;
			}
		}
		else if( tRuns>=100 && tRuns<300){
			if(pref.getString("Centurion", "lock").equalsIgnoreCase("lock")){
				editor.putString("Centurion", "unlock");
				editor.commit();
				notifyString =notifyString+" 100 runs: "+"Centurion";
				notify=true;
			}
		}
		else if( tRuns>=300 && tRuns<500){
			if(pref.getString("Triple centurion", "lock").equalsIgnoreCase("lock")){
				editor.putString("Triple centurion", "unlock");
				editor.commit();
				notifyString =notifyString+" 300 runs: "+"Triple centurion";
				notify=true;
			}
		}
		else if( tRuns>=500 && tRuns<1000){
			if(pref.getString("Fantastica", "lock").equalsIgnoreCase("lock")){
				editor.putString("Fantastica", "unlock");
				editor.commit();
				notifyString =notifyString+" 500 runs: "+"Fantastica";
				notify=true;
			}
		}
		else if( tRuns>=1000 && tRuns<5000){
			if(pref.getString("Knight", "lock").equalsIgnoreCase("lock")){
				editor.putString("Knight", "unlock");
				editor.commit();
				notifyString =notifyString+" 1000 runs: "+"Knight";
				notify=true;
			}
		}
		else if( tRuns>=5000 && tRuns<10000){
			if(pref.getString("Duke", "lock").equalsIgnoreCase("lock")){
				editor.putString("Duke", "unlock");
				editor.commit();
				notifyString =notifyString+" 5000 runs: "+"Duke";
				notify=true;
			}
		}
		else if( tRuns>=10000 && tRuns<15000){
			if(pref.getString("Badsha", "lock").equalsIgnoreCase("lock")){
				editor.putString("Badsha", "unlock");
				editor.commit();
				notifyString =notifyString+" 10,000 runs: "+"Badsha";
				notify=true;
			}
		}
		else if( tRuns>=15000 && tRuns<20000){
			if(pref.getString("Master blaster", "lock").equalsIgnoreCase("lock")){
				editor.putString("Master blaster", "unlock");
				editor.commit();
				notifyString =notifyString+" 15,000 runs: "+"Master blaster";
				notify=true;
			}
		}
		else if( tRuns>=20000 && tRuns<25000){
			if(pref.getString("Magnificento", "lock").equalsIgnoreCase("lock")){
				editor.putString("Magnificento", "unlock");
				editor.commit();
				notifyString =notifyString+" 20,000 runs: "+"Magnificento ";
				notify=true;
			}
		}
		else if( tRuns>=25000 && tRuns<50000){
			if(pref.getString("The Legend", "lock").equalsIgnoreCase("lock")){
				editor.putString("The Legend", "unlock");
				editor.commit();
				notifyString =notifyString+" 25,000 runs: "+"The Legend";
				notify=true;
			}
		}
		else if( tRuns>=50000 && tRuns<50001){
			if(pref.getString("Hail the lord of Cricket", "lock").equalsIgnoreCase("lock")){
				editor.putString("Hail the lord of Cricket", "unlock");
				editor.commit();
				notifyString =notifyString+" 50,000 runs: "+"Hail the lord of Cricket";
				notify=true;
			}
		}
		
		// Match trophies need an exact count read from Total_Matches: played must equal 10, 25, 50
		// and so on.
		double played = Double.parseDouble(matches);
		if(played==10){
			if(pref.getString("IPL Fan", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Fan", "unlock");
				editor.commit();
				notifyString =notifyString+" 10 games: "+"IPL Fan";
				notify=true;
			}
		}
		else if(played==25){
			if(pref.getString("Silver badge", "lock").equalsIgnoreCase("lock")){
				editor.putString("Silver badge", "unlock");
				editor.commit();
				notifyString =notifyString+" 25 games: "+"Silver badge";
				notify=true;
				
			}
		}
		else if(played==50){
			if(pref.getString("Golden badge", "lock").equalsIgnoreCase("lock")){
				editor.putString("Golden badge", "unlock");
				editor.commit();
				notifyString =notifyString+" 50 games: "+"Golden badge";
				notify=true;
				
			}
		}
		else if(played==100){
			if(pref.getString("Century badge", "lock").equalsIgnoreCase("lock")){
				editor.putString("Century badge", "unlock");
				editor.commit();
				notifyString =notifyString+" 100 games: "+"Century badge";
				notify=true;
			}
		}
		else if(played==150){
			if(pref.getString("half millennium badge", "lock").equalsIgnoreCase("lock")){
				editor.putString("half millennium badge", "unlock");
				editor.commit();
				notifyString =notifyString+" 150 games: "+"half millennium badge";
				notify=true;
				
			}
		}
		else if(played==200){
			if(pref.getString("millennium badge", "lock").equalsIgnoreCase("lock")){
				editor.putString("millennium badge", "unlock");
				editor.commit();
				notifyString =notifyString+" 200 games: "+"millennium badge";
				notify=true;
			}
		}
		else if(played==250){
			if(pref.getString("IPL pro", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL pro", "unlock");
				editor.commit();
				notifyString =notifyString+" 250 games: "+"IPL pro";
				notify=true;
			}
		}
		else if(played==500){
			if(pref.getString("IPL Maharaja", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Maharaja", "unlock");
				editor.commit();
				notifyString =notifyString+" 500 games: "+"IPL Maharaja";
				notify=true;
			}
		}
		else if(played==750){
			if(pref.getString("IPL Board of Directors", "lock").equalsIgnoreCase("lock")){
				editor.putString("IPL Board of Directors", "unlock");
				editor.commit();
				notifyString =notifyString+" 750 games: "+"IPL Board of Directors";
				notify=true;
				
			}
		}
		else if(played==1000){
			if(pref.getString("U own IPL", "lock").equalsIgnoreCase("lock")){
				editor.putString("U own IPL", "unlock");
				editor.commit();
				notifyString =notifyString+" 1000 games: "+"U own IPL";
				notify=true;
			}
		}
		return notify;
	}
	 /**
	  * Posts a notification under a fixed id, so a later trophy notification replaces an earlier
	  * one that is still showing. Tapping it opens StatusActivity with the fromNotification extra
	  * and clears the activities above it, and auto-cancel then removes the notification.
	  */
	 private void pushNotification(String notifyString) {
		 Log.d("notifyString", notifyString);
		 notificationManager = 
			   (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		 
		 int icon = R.drawable.ic_launcher;
		 CharSequence tickerText = "Notification!";
		 long when = System.currentTimeMillis();
		 
		 myNotification = new Notification(icon, tickerText, when);
		 
		 Context context = getApplicationContext();
		 CharSequence notificationTitle = "Trophy Unlocked!!!";
		 CharSequence notificationText = "You have unlocked the "+ notifyString;
		 Intent myIntent = new Intent(this,StatusActivity.class);
		 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 myIntent.putExtra("fromNotification", true);
		 // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
		 // the newest extras are used.
		 PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		 
		 myNotification.defaults |= Notification.DEFAULT_SOUND;
		 myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		 
		 myNotification.setLatestEventInfo(context, 
		   notificationTitle, 
		   notificationText, 
		   pendingIntent);
		 notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
		 
		 }
	
	Runnable apiUpdateRunnable = new Runnable(){
	   	public void run(){
				Log.d("my hitcount"," in apiUpdateRunnable:"+hitCount);
				Log.d("myEachBall", " Array :"+myEachBall);
				// Unplayed balls are submitted as dots
				if(hitCount<6){
					// Pads the list to six balls with dots: being all out after four legal balls
					// gives hitCount 4 and two "0" entries. hitCount excludes wides and no-balls,
					// so a list that holds extras can be longer than six.
					int leftBall = 6-hitCount;
					for(int i=0 ;i<leftBall ;i++ ){
						myEachBall.add("0");
					}
				}
		try {
			 // The body holds matchid, fromuserid and fromuserteamid from preferences, plus a
			 // score array of ball strings in play order.
			 JSONObject jsonObject = new JSONObject();
			 jsonObject.put("matchid",pref.getString("s_matchid", ""));
			 jsonObject.put("fromuserid", pref.getString("userid", ""));
			 jsonObject.put("fromuserteamid",pref.getString("teamid", ""));
			 JSONArray myScore = new JSONArray();
				for(int i=0 ;i<myEachBall.size();i++){
					myScore.put(myEachBall.get(i));
				}
				jsonObject.put("score", myScore);
			
				Log.d("output", "body :"+jsonObject.toString());

					Utils utilObj = new Utils();	
					    	if(utilObj.isNetWorkAvialable(PlaySuperOver.this)){
					        	
					           SubmitScore signup = new SubmitScore(PlaySuperOver.this);
					           apiCount++;	
					           String postBody = jsonObject.toString();
					           // The ScoreTrackingAPI URL goes as the first parameter, so
					           // SubmitScore can tell this request from the completion call that
					           // follows it.
					           signup.execute(""+getString(R.string.ScoreTrackingAPI),postBody);
					        		
					        }else{
					        		
					            Utils dispDialogObj= new Utils();
					            dispDialogObj.displayToast(PlaySuperOver.this, "Network Error Check network connection");
					        	
					      }
			} catch (JSONException e) {
					e.printStackTrace();
			  }
		}};
		
		/**
		 * Shows one opponent ball per run and reposts itself after TIME_DELAY while balls remain
		 * and the opponent has neither passed the player nor been bowled out.
		 */
		Runnable updateTextRunnable = new Runnable(){
			 	public void run(){
				Log.d("count", ":"+count);
				Log.d("trackGame ", trackGame);
				Log.d("serverWinOrLoss ", serverWinOrLoss);
				Log.d("serverData ", " balls : "+serverEachBall.size()+"\n Each ball Score :"+serverEachBall);
				// A new chip for this ball; this local variable shadows the text field that holds
				// the player's score label.
				TextView text =new TextView(PlaySuperOver.this);
				// The first run moves serverScore off 1000, which lets compareScore begin judging.
				if(serverScore==1000){
					
					serverScore=0;
				}
				if(count <serverEachBall.size())
				{
					 LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				     para.setMargins(0, 0, 10, 0);
				    
					 text.setBackgroundResource(R.drawable.runbg);
					 text.setText("" +serverEachBall.get(count));
			         text.setGravity(Gravity.CENTER);
					 text.setTextColor(Color.WHITE);
					 text.setLayoutParams(para);
					 text.setTextSize(20);
					 ll_server_score.addView(text);
				    
				    if(serverEachBall.get(count).equalsIgnoreCase("w")){
				    	serverWicketCout++;
					}
					// Wides and no-balls add one run and, further down, do not count toward
					// serverBallcount; a wicket adds nothing. Example: servertotal 7 and ball "wd"
					// gives 8, with serverBallcount unchanged.
					if(serverEachBall.get(count).equalsIgnoreCase("nb") || serverEachBall.get(count).equalsIgnoreCase("wd")){
						 
				    	 servertotal++;
				    }
					else if(!serverEachBall.get(count).equalsIgnoreCase("w")){
						servertotal=servertotal + Integer.parseInt(""+serverEachBall.get(count));
						
						
					}
					
					// From here serverScore follows servertotal, so compareScore compares the runs
					// of both sides.
					serverScore = servertotal;
					serverBallcount++;
				 	Log.d("S_score", "Over: 0."+count+" Total Score :"+servertotal);
				 	if(serverEachBall.get(count).equalsIgnoreCase("nb") || serverEachBall.get(count).equalsIgnoreCase("wd")){
				 		 	serverBallcount--;
				    }
				 	count++;
					tv_serverTotal_score.setText(servertotal+"/"+serverWicketCout);
				    
					 int scrollWidth =ll_local_score.getLeft() + 
								ll_local_score.getRight() + localhsv.getWidth();
				    serverhsv.smoothScrollTo(scrollWidth+28, 0);
				}
				// Judged on every tick, including one where no ball remained to show.
				compareScore(servertotal);
				// Batting second, the last ball hands the turn to the player and enables the
				// button. The trackGame check keeps the toast from showing twice when the all-out
				// branch below also runs in the same tick.
				if(count==serverEachBall.size())
				{
					tv_serverTotal_score.setText(servertotal+"/"+serverWicketCout);
					
					if(isBating.equalsIgnoreCase("no")){
						mix.setEnabled(true);
						if(trackGame.equalsIgnoreCase("serverTurn")){
						mObject.displayToast(PlaySuperOver.this, "Now your turn starts.");
						trackGame="yourTurn";
						}
					}
				}
			
				// Once compareScore sets "win", nothing is reposted and the replay ends. An
				// all-out opponent also ends it, and hands over to a player who is batting second.
				if(serverWinOrLoss.equalsIgnoreCase("loss")){
					if(serverWicketCout==2){
				 
			        if(isBating.equalsIgnoreCase("no")){
			    		mix.setEnabled(true);
			    		if(trackGame.equalsIgnoreCase("serverTurn")){
							mObject.displayToast(PlaySuperOver.this, "Now your turn starts.");
			    			trackGame="yourTurn";
			    			}
				     	}
					}else if(count < serverEachBall.size()){
									handler.postDelayed( this,TIME_DELAY);	 
								}
				}
			}
		};

	/**
	 * Each instance posts one request: doInBackground sends params[1] to params[0] and
	 * onPostExecute checks the reply. A success from ScoreTrackingAPI starts a second instance for
	 * CompleteGameAPI, whose own success ends the chain.
	 */
	public class SubmitScore extends AsyncTask<String, Void, String> {
        private Context activity;
        private String url;

        public SubmitScore(PlaySuperOver playSuperOver) {
                this.activity = playSuperOver;
                
                
        }
        @Override
        protected void onPreExecute() {
        }

		@Override
        protected String doInBackground(String... params) {
        	// The URL is kept so onPostExecute can tell which of the two endpoints replied.
        	url = params[0];
            HttpConnection connectionObj=new HttpConnection();
        	// HttpConnection runs on the background thread, and the string it returns is passed to
        	// onPostExecute.
        	return connectionObj.startHttpConnection(params[0],params[1]);
       } 
       @Override
       protected void onPostExecute(String result) {
        	
        	// An empty reply is ignored, and a reply starting with "!200" reports a bad status
        	// code.
        	if(!result.equals("")){
        	 
	        	if(result.startsWith("Error")){
	                
	        		// substring(5) drops the five letters of "Error" before showing the rest.
	        		Toast.makeText(PlaySuperOver.this, "Http Error \n"+result.substring(5, result.length()), Toast.LENGTH_SHORT).show();
	                                	
	            	}
	        	else if(result.startsWith("!200")){
	        		 
	        		Toast.makeText(PlaySuperOver.this, "Http Error \nResponse Code !200", Toast.LENGTH_SHORT).show();
	                    
	        		}	
	        	else{
	        		
	        		 Log.d("Response", ":"+result);
	                 try {
						
	                	 JSONObject json;
						
							json = new JSONObject(result);
						 
						   Log.i("JSon", ":"+json);
						
							Log.i("status", ":"+json.getString("status"));
							// Only status "success" continues; any other status shows the server's
							// description.
							if(json.getString("status").equalsIgnoreCase("success"))
			            	{
					            		
					            
					            // After the score is stored the game is marked as complete
					            if (url.equalsIgnoreCase(getString(R.string.ScoreTrackingAPI))){
					            
					            	SubmitScore signup = new SubmitScore(PlaySuperOver.this);
						           	apiCount++;	
						           	// The completion call sends form-encoded fields rather than
						           	// JSON, with gameid added from s_gameid.
						           	String postBody = "matchid="+pref.getString("s_matchid", "")
						           	+"&"+"fromuserid="+pref.getString("userid", "")
						           	+"&"+"fromuserteamid="+pref.getString("teamid", "")
						           	+"&"+"gameid="+pref.getString("s_gameid", "");
						           	signup.execute(""+getString(R.string.CompleteGameAPI),postBody);
					            	
					            }else if(url.equalsIgnoreCase(getString(R.string.CompleteGameAPI))){
					            }
						            
					            }
			            	else{
			            		
			            			Toast.makeText(PlaySuperOver.this, "Http Error description\n"+json.getString("description"), Toast.LENGTH_SHORT).show();
				            		
			            		}
						} catch (JSONException e1) {
							e1.printStackTrace();
							
						}

	                
	            		}
	        	
        	}
        	
        	
       }

    }
	
}
