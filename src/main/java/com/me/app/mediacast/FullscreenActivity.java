package com.me.app.mediacast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dropbox.chooser.android.DbxChooser;
import com.google.android.gms.plus.PlusOneButton;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.android.services.MediacastParentServices;
import com.me.app.mediacast.fragment.MediaLinkDialogFragment;
import com.me.app.mediacast.helpers.CustomNotifications;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.model.ExternalMedia;
import com.me.app.mediacast.model.LocalDeviseDisplay;
import com.me.app.mediacast.service.PhoneMediaService;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.AndroidUtil;
import com.me.app.mediacast.util.ContentHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;

public class FullscreenActivity extends ActionBarActivity {

	private MyApp mMyApp;
	/**
	 * Step applied to the cast device volume for each volume key press; onKeyDown passes 0.05 for
	 * up and -0.05 for down.
	 */
	public static final double VOLUME_INCREMENT = 0.05;
	/**
	 * Application id read once, when processInitiation initialises VideoCastManager during
	 * onCreate.
	 */
	public static String CURRENT_APP_ID = "YOUR_CAST_APP_ID";
    private MediaRouter mMediaRouter = null;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.Callback mMediaRouterCallback;
    private VideoCastManager mCastManager;
    private MiniController mMini;
	/**
	 * Set at the start of processInitiation; onCreateOptionsMenu inflates the menu and binds the
	 * route selector only when this is true, and otherwise returns false.
	 */
	private boolean isInitialized;
	private ProgressBar mProgress;
	private ArrayAdapter<LocalDeviseDisplay> localMediaAdapter;
	
	//set up dropBox
	private DbxChooser mChooser;
    /**
     * Request code given to the chooser launch; onActivityResult compares against it and hands any
     * other code to the superclass.
     */
    static final int DBX_CHOOSER_REQUEST = 0;
    /**
     * Key passed to the DbxChooser built in processDropBox.
     */
    public static String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";
	
	public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.me.app.mediacast";
	
	public static String DUMMY_IMAGE_URL = 
			"https://media.example/dummy_image.png";
	/**
	 * Log tag taken from the runtime class name.
	 */
	String TAG = getClass().getCanonicalName();
    
    @Override
   	protected void onPause(){
		clearReferences();
		super.onPause();
   	}
    
	@Override
	protected void onResume() {
		// Makes this activity the application's current activity again each time it returns to the
		// foreground.
		if (mMyApp != null){
			mMyApp.setCurrentActivity(this);
		}
        // The button is looked up in processPlusone during onCreate, so this relies on onCreate
        // having run first; it is re-initialised with the store URL on every resume.
        mPlusOneButton.initialize(PLAY_STORE_URL,1122);
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run first: it sets the content view that processPlusone's findViewById calls need,
		// and it assigns mMyApp and the cast manager.
		processInitiation();
		
		processLocalMedia();
		
		processDropBox();
		
		processPlusone();
		
		Intent intent = getIntent();
		// Any intent carrying a data URI takes this branch, whatever its action.
		if (intent != null && intent.getData() != null){
			String path = intent.getData().toString();
			if (AndroidUtil.isHttpUrl(path)){
				processWebMedia(path);
			}
			else{
				processExternalMedia(path);
			}
		}
		else if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
			String path = intent.getStringExtra(Intent.EXTRA_TEXT);
			
			if (AndroidUtil.isHttpUrl(path)){
				processWebMedia(path);
			}
			else{
				// Non-HTTP shared text is not played directly; it is put into the link dialog so
				// the user can edit it first.
				openLinkDialog(path);
			}
		}
	}

	private PlusOneButton mPlusOneButton;
    private ImageButton mShareButton;
	private void processPlusone() {
        // Find the plusone button
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
        mShareButton = (ImageButton)findViewById(R.id.share_button);
        // Opens a system chooser to share the app's store address as plain text.
        mShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "MediaCast Android App");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.me.app.mediacast");

				startActivity(Intent.createChooser(share, "Share MediaCast to.."));
				
			}
        });
	}

	private void processWebMedia(String mediaUrl) {
		ContentHelper.uriSelected(mediaUrl);
	}

	private void processExternalMedia(String path) {
		// Images are handed to ContentHelper. Every other path becomes an Audio entry titled
		// External Media and is added to the shared playlist.
		if (AndroidUtil.isImage(path)){
			ContentHelper.imageSelected(path);
		}
		else if (AndroidUtil.isMp3(path)){
			Audio audio = new Audio(null, null, "External Media", path, "External Media", null, null);
			PlayListBase.getInstance().addItemPlay(audio, false);
		}
		else {
			Audio audio = new Audio(null, null, "External Media", path, "External Media", null, null);
			PlayListBase.getInstance().addItemPlay(audio, false);
		}
	}

	private void processDropBox() {
		// Created once here; showDropBox launches through this instance.
		mChooser = new DbxChooser(DROPBOX_APP_KEY);
	}

	private void processLocalMedia(){
		
	
		
	}

	private void processInitiation() {
		isInitialized = true;
		setContentView(R.layout.home_layout);
		// Registers the context, this activity and the application with the shared helpers before
		// the button handlers and services can use them.
		ContentHelper.setCurrentContext(this);
		mMyApp = (MyApp)getApplicationContext();
		ActivityManager.getInstance().mainViewActivity = this;
		ActivityManager.getInstance().setAppliationContenxt(mMyApp);
		ImageButton localMedia = (ImageButton)findViewById(R.id.imageButton1);
		ImageButton upnpButton = (ImageButton)findViewById(R.id.imageButton2);
		ImageButton dropBoxButton = (ImageButton)findViewById(R.id.imageButton3);
		ImageButton linkButton = (ImageButton)findViewById(R.id.imageButton4);
		ImageButton fileExplorerButton = (ImageButton)findViewById(R.id.imageButton5);
		ImageButton playStoreButton = (ImageButton)findViewById(R.id.imageButton6);
		// Each home button either starts another activity or calls a helper of this class; the
		// handlers use getActivity() to reach the outer activity from inside the anonymous
		// listener.
		localMedia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PhoneContentActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
		upnpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UpnpViewActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
		
		dropBoxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showDropBox();
				
			}
		});
		
		linkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				openLinkDialog(null);
				
			}
		});
		
		fileExplorerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				openFileExplorer();
				
			}
		});
		
		playStoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ContentHelper.launchPlayStore();
				
			}
		});
		
		mMyApp.setCurrentActivity(this);
		
		getMyIp();
		
		// Starts the parent service each time onCreate runs.
		final Intent startIntent = new Intent(this, MediacastParentServices.class);
		startService(startIntent);
		
		// If initialisation throws CastException, it is only logged and mCastManager stays null;
		// onKeyDown and changeVolume both check for null.
		try {
	           mCastManager = VideoCastManager.initialize(getApplicationContext(), CURRENT_APP_ID, LocalPlayerActivity.class, "com.me.app.mediacast");
	           mMediaRouteSelector = VideoCastManager.getInstance().getMediaRouteSelector();
	           mCastManager.enableFeatures(
	                    VideoCastManager.FEATURE_DEBUGGING |
	                    VideoCastManager.FEATURE_NOTIFICATION |
	                    VideoCastManager.FEATURE_LOCKSCREEN
	            );
        } 
		catch (CastException e1) {
            e1.printStackTrace();
        }
        // The mini controller from the layout is registered with the cast manager; a CastException
        // is logged and setup goes on.
        mMini = (MiniController)findViewById(R.id.miniController);
        final Intent startIntentNotifications = new Intent(this, CustomNotifications.class);
		startService(startIntentNotifications);
        try {
           	VideoCastManager.getInstance().addMiniController(mMini);
   		} catch (CastException e) {
   			e.printStackTrace();
   		}
        
        // Loads the phone's songs on a new background thread so onCreate is not held up.
        loadLocalMedia();
        
        // Get ImageLoader and initialize it
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(50 * 1024 * 1024) // 50 Mb
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .build();
        ImageLoader.getInstance().init(config);
        
			// The result is discarded; the call only obtains the shared playlist instance.
			PlayListBase.getInstance();
	}

	protected void openFileExplorer() {

		Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
		getActivity().startActivity(intent);
		
	}

	/**
	 * With a non-null URL the dialog receives it under the argument key text; with null it opens
	 * with no arguments.
	 */
	protected void openLinkDialog(String mediaUrl) {
    	DialogFragment frag = new MediaLinkDialogFragment();
    	
    	if (mediaUrl!=null){
    		Bundle b = new Bundle();
    		b.putString("text", mediaUrl);
    		frag.setArguments(b);
    	}
        frag.show(getSupportFragmentManager(), "media_link");
	}

	private void loadLocalMedia(){
		// getSongs runs off the main thread; its return value is not used here.
		Thread thread = new Thread(new Runnable(){
			   @Override
			   public void run() {
				   PhoneMediaService.getInstance(getActivity()).getSongs();
			   }
			 });
		thread.start();
	}

	private void displayNotConnectedDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.no_wifi_access)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		// Create the AlertDialog object and show it
		AlertDialog alert = builder.create(); 
		alert.show();	
	}


    private void selectItem(int position) {
    	
    }

    @Override
    public void setTitle(CharSequence title) {
    	getActionBar().setTitle(title);
    }
    
	/**
	 * getIpAddress returns the address packed into an int, which formatIpAddress turns into dotted
	 * decimal text.
	 */
	private String getMyIp() {
		// Get local IP
	   	WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
	   	WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
	   	int ip = wifiInfo.getIpAddress();
	   	String ipAddress = Formatter.formatIpAddress(ip);
	   	return ipAddress;
		
	}

	private void addLocalListListener(View view){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PhoneContentActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
	}
	
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	/**
	 * Returns this activity so the anonymous listeners can pass it as a Context.
	 */
	public Activity getActivity(){
		return this;
	}
	private void getOverflowMenu() {

	     try {

	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // With no manager, or no device connected, every key keeps its normal local handling.
	        if ((mCastManager == null) || !mCastManager.isConnected()) {
	            return super.onKeyDown(keyCode, event);
	        }
	        
	        switch (keyCode) {
		        // Volume keys are consumed by returning true, so the local volume does not change
		        // as well.
		        case KeyEvent.KEYCODE_VOLUME_UP:
		            changeVolume(VOLUME_INCREMENT);
		            return true;
		        case KeyEvent.KEYCODE_VOLUME_DOWN:
		            changeVolume(-VOLUME_INCREMENT);
		            return true;
		        default:
		            return super.onKeyDown(keyCode, event);
	        }
	    }
	    private void changeVolume(double increment) {
	        // Any exception from incrementVolume is swallowed, so a failed change leaves the
	        // volume as it was.
	        if (mCastManager == null) { return; }
	        try {
	            mCastManager.incrementVolume(increment);
	        } catch (Exception e) { }
	    }
	    
	    protected void onDestroy(){
	    	super.onDestroy();
	    	Log.d("FullScreen", "Destroying");
	    	clearReferences();
	    	if (mCastManager != null) {
	    		mCastManager.removeMiniController(mMini);
	    	}
	    }
	    
	    
	    private void clearReferences(){
	    	if (mMyApp != null){
	    		mMyApp.getCurrentActivity();
	    	}
	    }
	        
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			
			if (isInitialized){
				getMenuInflater().inflate(R.menu.home_menu, menu);
				MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
				// The cast button on the menu discovers devices with the selector obtained from
				// the cast manager in processInitiation.
				MediaRouteActionProvider mediaRouteActionProvider =
						(MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
				// Set the MediaRouteActionProvider selector for device discovery; there is none
				// when the cast manager failed to initialise.
				if (mMediaRouteSelector != null) {
					mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
				}
				return true;
			}
			return false;
		}
		
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Returns true for every item, including ids not listed here.
	        switch (item.getItemId()) {
	            case R.id.tv_queue:
	            	ContentHelper.launchTvQueue();
	                break;
	            case R.id.lic:
	                Intent i = new Intent(this, Licenses.class);
	                startActivity(i);
	                break;
	            case R.id.exit_menu:
					// Exit finishes every activity tracked by ActivityManager, not only this one.
					stop();
					break;
				case R.id.about_menu:

					ContentHelper.showAboutDialog(this);

					break;
				case R.id.rate_app:

					ContentHelper.launchPlayStore();

					break;
	            default:
	                break;
	        }
	        return true;
	    }

		private void showDropBox(){
		      // DIRECT_LINK asks the chooser for a link that can be streamed directly; the result
		      // arrives in onActivityResult under DBX_CHOOSER_REQUEST.
		      mChooser.forResultType(DbxChooser.ResultType.DIRECT_LINK)
		          .launch(this, DBX_CHOOSER_REQUEST);
		}
	    
	    /*
	     * Receives result when user returns from the dropbox link chooser activity.
	     */
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (requestCode == DBX_CHOOSER_REQUEST) {
	            if (resultCode == Activity.RESULT_OK) {

	                DbxChooser.Result result = new DbxChooser.Result(data);
	                Log.d("main", "Link to selected file: " + result.getLink());
	                
	                // The chooser result is wrapped as ExternalMedia. If its data string looks
	                // like an image it is shown as an image, and anything else is sent on as a
	                // playable item.
	                ExternalMedia exMedia = new ExternalMedia();
	                exMedia.processDropBox(result);
	                
	                if (AndroidUtil.isImage(exMedia.getData().toString())){
	                	ContentHelper.imageSelected(exMedia, this);
	                }
	                else{
		                ContentHelper.itemSelected(exMedia, this);
	                }

	            } else {
	                // Failed or was cancelled by the user.
	            }
	        } else {
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	    }	 
	    private void stop(){
	    	ActivityManager.getInstance().finishAll();
	    }
	    
}
