/*
 * Shows a rotating carousel of native ads in a RecyclerView pager, with each ad image fetched
 * through Universal Image Loader's shared ImageLoader and an optional logo page in front. setup()
 * must run first: it configures the global loader if needed, reads layout weights, stores colors
 * and cache mode, and creates the adapter. setAds() then hands in the ad list, fills urls and
 * starts loadImage(0), which walks the urls until one image loads and fixes the default image
 * size. showItem() scrolls to that ad, preloads the next image and schedules the rotate runnable
 * on a Handler; a user touch removes the pending rotation. The inner adapter reads the pager's
 * shared flags, sizes and urls directly, and stop()/restart()/pause() change the stopped, loaded
 * and imageSized flags that gate these steps.
 */
package com.pelnodor.customComponents;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.melteVan.models.NativeAd;
import com.melteVan.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class NativeAdsPager extends com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager {
 
    /**
     * Mapped in setup to the LinearLayoutManager orientation of the pager.
     */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }
 
    /**
     * Chooses which NativeAd url getter loadUrls uses for every ad.
     */
    public enum AdFormat {
        ICON, VERTICAL, HORIZONTAL, GIF, CUSTOM_CREATIVE1, CUSTOM_CREATIVE2
    }
 
    /**
     * DISABLE turns off both disk and memory caching in displayOptions, and it makes preloadImage
     * and clearCache do nothing, since both act only for MEMORY or INTERNAL_STORAGE.
     */
    public enum CacheMode {
        DISABLE, MEMORY, INTERNAL_STORAGE
    }
    
    /**
     * Consulted by LogoViewHolder only while no ad list has been loaded yet.
     */
    public enum PlaceholderMode {
        PROGRESS_BAR, LOGO
    }
    
    /**
     * The ordinals are the adapter's view type ints; createHolder treats any type above LOGO's
     * ordinal as an ad.
     */
    public enum ItemType {
        LOGO, NATIVE_AD
    }

    /**
     * Overwritten by whichever image loadImage or preloadImage measured last; nothing in this
     * class reads it back.
     */
    public float imageAspectRatio;
 
    /**
     * While true, setAds ignores new lists. stop and pause set it; resume and restart clear it.
     */
    private boolean stopped;
    /**
     * Holds the ads only, never a logo entry. With a logo it is the pager's own list, refilled on
     * each setAds; without one it is the caller's list itself, so stop() clearing it also empties
     * the caller's list.
     */
    private ArrayList<NativeAd> items;
 
    private DisplayImageOptions displayOptions;
    /**
     * Parallel to items: urls[i] belongs to items.get(i).
     */
    private String[] urls;
    /**
     * Per-ad display sizes filled in by preloadImage; they are zero until that ad is preloaded,
     * and bind prefers them over the default size.
     */
    private int[] itemWidths, itemHeights;
    /**
     * Size computed from the first image that loadImage gets; bind falls back to it for ads
     * without their own size.
     */
    private int defaultWidth, defaultHeight;
 
    /**
     * Set at the end of setup; restart does nothing beyond clearing stopped until it is true.
     */
    private boolean initialized = false;
    /**
     * Once true, loadImage stops measuring and retrying. stop() resets it so the next setAds
     * measures again.
     */
    private boolean imageSized = false;
    private boolean userTouched = false;
 
    /**
     * Created lazily in showItem. The touch listener sets it to null, which is what stops the
     * rotate runnable from posting itself again.
     */
    private Handler handler;
    /**
     * In milliseconds once setup has run, since setup multiplies the seconds it gets by 1000.
     */
    private int rotateDelay;
    /**
     * When set before setup, the adapter is built with it; otherwise the view's context is cast to
     * Activity.
     */
    Activity activity;
    NativeAdsAdapter adapter;
 
    private CacheMode cacheMode;
	private PlaceholderMode placeholderMode;
    private AdFormat adFormat;
    private int layoutRes, logoRes, logoLayoutRes;
    private int titleTextColor, buttonTextColor, bodyTextColor;
 
    /**
     * Id of the view handed to NativeAd.registerView in each ad item; 0 passed to setup selects
     * the default id.
     */
    private int registrationViewId;
    private boolean hasLogo = false;
    /**
     * Lets fadeIn run once per setAds call; setAds sets it back to false.
     */
    private boolean animated = false;
    private boolean preloadNext = true;
    private boolean animateOnLoad = true;
    /**
     * Becomes true with the first non-empty setAds. Until then the item touch listener swallows
     * touches and the adapter shows only the logo page; restart with an empty list sets it back to
     * false.
     */
    private boolean loaded = false;
    /**
     * Fade-in length in milliseconds, fixed to 300 by setup.
     */
    private int animDuration;
    
    /**
     * When true, bind cuts titles to 20 characters plus an ellipsis and button texts to 25
     * characters.
     */
    public boolean cutText = false;
    /**
     * Share of the pager height an image may take. setup replaces it with the image holder's
     * weight over the root layout's weight sum, e.g. weight 3 in a sum of 5 gives 0.6.
     */
    public float heightRatio = 0.565F;
 
    /**
     * Attached by setAds and removed by stop.
     */
    private OnTouchListener touchListener;
    /**
     * Rescheduled by itself every rotateDelay; stop nulls it so the next showItem builds a fresh
     * one.
     */
    private Runnable rotateRunnable;
 
    public NativeAdsPager(Context context) {
        super(context);
        initDefaults();
    }
 
    public NativeAdsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }
    
    /**
     * Called by the rotate runnable for each step; with no adapter or an empty one the call is
     * ignored.
     */
    @Override
    public void smoothScrollToPosition(int position) {
    	
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
        	// Sa dva ili manje itema skroluje se bez animacije
        	if (getAdapter().getItemCount() > 2)
        		super.smoothScrollToPosition(position);
        	else
        		super.scrollToPosition(position);
        	
        	
        }
    }
    
    public void setCutText(boolean cutText) {
        this.cutText = cutText;
    }
 
    /**
     * Values used until setup runs; the short setup overload passes on the layoutRes set here
     * unless an earlier setup changed it.
     */
    private void initDefaults() {
 
        cacheMode = CacheMode.INTERNAL_STORAGE;
        adFormat = AdFormat.HORIZONTAL;
		rotateDelay = 4;
		imageSized = false;
		userTouched = false;
		layoutRes = R.layout.native_ad_item;
        animateOnLoad = true;
        preloadNext = true;
        registrationViewId = R.id.viewForRegistration;
        cutText = false;
        bodyTextColor = Color.WHITE;
    }
 
    /**
     * setAds uses the adapter created here, so this must run before any setAds call.
     */
    public void setup(CacheMode cacheMode, AdFormat adFormat, int layoutRes,
                      Orientation orientation, int registrationViewId,
                      PlaceholderMode placeholderMode, int logoRes,
                      boolean showLogo, boolean preload, boolean animateOnLoad, 
                      int rotateDelaySeconds, float triggerOffset, 
                      float flingFactor, boolean singlePageFling,
                      int titleTextColor, int buttonTextColor, int bodyTextColor) {

    	// The loader is one shared instance, so only the first setup to run in the process decides
    	// thread count, disk cache and logging; later pagers' cacheMode only changes their own
    	// displayOptions.
    	if (! ImageLoader.getInstance().isInited() ) {
            // create configuration for ImageLoader

    		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getContext());
    		// Five loading threads, and only one decoded size per url is kept in the memory cache.
    		configBuilder.threadPoolSize(5);
    		configBuilder.denyCacheImageMultipleSizesInMemory();
    		
    		
    		// The primary disk cache dir is the app's internal cache (preferExternal false), with
    		// the default cache dir lookup as the reserve.
    		if (cacheMode == CacheMode.INTERNAL_STORAGE) {

    			File cacheDir = StorageUtils.getCacheDirectory(getContext(), false);	// cache dir
    			File reserveCacheDir = StorageUtils.getCacheDirectory(getContext());	// reserve cache dir
    			configBuilder
                	.diskCache(new UnlimitedDiskCache(cacheDir, reserveCacheDir,
                		DefaultConfigurationFactory.createFileNameGenerator()));
                	
            }
    			
            // Debug logging is turned on when DeviceUtil.isInstalledFromStore returns false.
            if (!DeviceUtil.isInstalledFromStore(getContext()))
            	configBuilder.writeDebugLogs();
    		
            ImageLoaderConfiguration config = configBuilder.build();
    	    ImageLoader.getInstance().init(config);
    		
    	}


		this.cacheMode = cacheMode;
		this.adFormat = adFormat;
		this.layoutRes = layoutRes != 0 ? layoutRes : R.layout.native_ad_item;
        
		// The item layout is inflated detached, only to read its weights for heightRatio; when
		// either view is missing or the weight sum is 0, heightRatio keeps its value.
		View adItem = LayoutInflater.from(getContext()).inflate(this.layoutRes, null);
		RelativeLayout imageHolder = (RelativeLayout) adItem.findViewById(R.id.rlNativeAdImgHolder);
		LinearLayout rootLayout = (LinearLayout) adItem.findViewById(R.id.llNativeItemRoot);
		
		if (rootLayout != null && imageHolder != null) {
			float parentSum = rootLayout.getWeightSum();
			if (parentSum != 0) {
				float weight = ((LinearLayout.LayoutParams)imageHolder.getLayoutParams()).weight;
				this.heightRatio = weight / parentSum;
			}
		}

		this.placeholderMode = placeholderMode;
		this.logoRes = logoRes;
		this.hasLogo = showLogo;
		this.logoLayoutRes = R.layout.native_logo_item;
		
		this.registrationViewId = registrationViewId != 0 ? registrationViewId : R.id.viewForRegistration;
        this.animateOnLoad = animateOnLoad;
		// Seconds to milliseconds, e.g. 4 gives 4000.
		this.rotateDelay = rotateDelaySeconds * 1000;
		this.animDuration = 300;
		// Preloading needs at least 2 s between rotations: a delay of 1 s turns it off whatever
		// preload says. The image scale type below follows this result.
		this.preloadNext = this.rotateDelay >= 2000 ? preload : false;
		this.buttonTextColor = buttonTextColor;
		this.titleTextColor = titleTextColor;
		this.bodyTextColor = bodyTextColor;
 
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation == Orientation.VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        // With at most two items, or none yet as on a first setup before any setAds, trigger
        // offset and fling factor are set near zero instead of the caller's values.
        this.setTriggerOffset(items == null || items.size() <= 2 ? 0.00000001f : triggerOffset);
        this.setFlingFactor(items == null || items.size() <= 2 ? 0.00000001f : flingFactor);
        this.setLayoutManager(layoutManager);
        this.setSinglePageFling(singlePageFling);
        this.setHasFixedSize(true);
        this.setVisibility(View.VISIBLE);
 
        // Returns false so the pager still handles the gesture; the touch only cancels automatic
        // rotation.
        touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                userTouched = true;
                if (handler != null) {
                    handler.removeCallbacks(rotateRunnable);
                }
                handler = null;
                return false;
            }
        };
 
        // RGB_565 uses half the bytes per pixel of ARGB_8888. Disk and memory caching each follow
        // cacheMode, so DISABLE turns both off.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType( (preloadNext ? ImageScaleType.IN_SAMPLE_INT : ImageScaleType.EXACTLY))
                .cacheOnDisk(cacheMode == CacheMode.INTERNAL_STORAGE)
                .cacheInMemory(cacheMode == CacheMode.MEMORY)
                .build();
 
        // items may still be null here; the adapter then shows only the logo page because loaded
        // is false.
        if (this.activity != null)
        	this.adapter = new NativeAdsAdapter(activity, items);
        else
        	this.adapter = new NativeAdsAdapter((Activity)getContext(), items);
        this.setAdapter(adapter);
        
        // Item touch onemogucava bilo kakav touch dok nije ucitan sadrzaj
        this.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
				
			}
			
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// Intercepting every event keeps all touches from the items until the first
				// non-empty list arrives.
				return !loaded;
			}
			
			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {
				
			}
		});
		
        initialized = true;
    }
 
    /**
     * Same as the full setup with internal-storage caching, horizontal image format and
     * orientation, preload and fade-in on, 4 s rotation, 0.1 trigger offset and fling factor, and
     * no single-page fling.
     */
    public void setup(int registrationViewId, PlaceholderMode placeholderMode,
            int logoRes, boolean showLogo,  
            int titleTextColor, int buttonTextColor, int bodyTextColor) {
    	
    	this.setup(CacheMode.INTERNAL_STORAGE, AdFormat.HORIZONTAL, this.layoutRes, 
    			Orientation.HORIZONTAL, registrationViewId,
    			placeholderMode, logoRes, showLogo, true, true, 4, 0.1f, 0.1f, false,
    			titleTextColor, buttonTextColor, bodyTextColor);
    
        
    	
    }
    
    
    
    
    /**
     * A null list, or any call while stopped, changes nothing. The adapter from setup must already
     * exist.
     */
    public void setAds(Activity activity, ArrayList<NativeAd> items) {
        
    	if (!stopped && items != null && items.size() > 0) {

    		// Ovo znaci da smo ucitali makar jednu listu
    		this.loaded = true;
    		
    		if (hasLogo) {
        		if (this.items != null)
        			this.items.clear();
        		else
        			this.items = new ArrayList<NativeAd>();
        		this.items.addAll(items);
        	// Ako nemamo logo, onda uvek menjamo listu sa novom
        	} else {
        		this.items = items;
        	}
    		
            // Dovoljno je da se promeni lista koju adapter drzi
    		adapter.items = this.items;
    		adapter.refreshItemTypes();
    		adapter.notifyDataSetChanged();
    		
    		// New arrays start all zero, so bind uses the default size until preloadImage fills an
    		// ad's entry.
    		this.itemWidths = new int[items.size()];
    		this.itemHeights = new int[items.size()];
    		
    		// Builds urls and starts the image chain at index 0.
    		loadUrls(activity);
 
    		animated = false;
    		stopped = false;
    		// Restores the touch listener that stop() removes.
    		setOnTouchListener(touchListener);
    		
    	} else if (!stopped && items != null && items.size() == 0 && adapter != null) {
    		
			// This branch passes the pager's current list, not the empty argument, to the adapter.
			adapter.items = this.items;
    		adapter.refreshItemTypes();
    		adapter.notifyDataSetChanged();
    	}
        
        
    }
 
    private void loadUrls(Activity activity) {

    	if (items != null && items.size() > 0) {
    		
    		// items holds the ads alone (the logo is an adapter position of its own), so urls[i]
    		// is the url of items[i], with or without a logo.
        	
        	this.urls = new String[items.size()];
    		for (int i=0;i<items.size();i++) {
    			
        		// A getter that throws leaves "" in that slot; a format with no matching case
        		// leaves null.
        		try {
            		switch (adFormat) {
        	        case ICON:
        	        	urls[i] = items.get(i).getIconUrl();
        	            break;
                    case VERTICAL:
                        urls[i] = items.get(i).getVerticalImageUrl();
                        break;
                    case HORIZONTAL:
                    	urls[i] = items.get(i).getHorizontalImageUrl();
                        break;
                    case GIF:
                    	urls[i] = items.get(i).getGifUrl();
                        break;
                    case CUSTOM_CREATIVE1:
                    	urls[i] = items.get(i).getCustomCreative1Url();
                        break;
                    case CUSTOM_CREATIVE2:
                    	urls[i] = items.get(i).getCustomCreative2Url();
                        break;
        	        default:
        	        	break;
            		}
        			
        		} catch (Exception ex) {
        			urls[i] = "";
        		}
        		
        	}

    		
    		// An adapter is created here only when none is set yet.
    		if (getAdapter() == null && items != null && items.size() > 0) {
    			
    			this.adapter = new NativeAdsAdapter(activity, items);
    	        this.setAdapter(adapter);
    	        
    		}
    		
    		loadImage(0);

    	}

    }
 
    /**
     * Fetches urls[index] without a target view, only to measure it and then show that ad; the
     * retry chain lives in the two callbacks.
     */
    private void loadImage(final int index) {
    	

    	
        ImageLoader.getInstance().loadImage(urls[index], displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
 
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
 
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
 
                // Only the first image that loads after a stop or a fresh pager sets the default
                // size. Until then, a success without a bitmap moves to the next url, wrapping by
                // urls.length, but only while online.
                if (!imageSized && loadedImage != null) {
                	
                	// Example: a 1080x600 pager with heightRatio 0.5 and a 540x300 bitmap gives
                	// ratioX 2.0 and ratioY 300/300 = 1.0, so the image fits at 540x300.
                	imageAspectRatio = (float)loadedImage.getWidth() / (float)loadedImage.getHeight();
                	
                    float ratioX = (float) getWidth() / (float) loadedImage.getWidth();
                    float ratioY = (getHeight() * heightRatio) / (float) loadedImage.getHeight();
                    float ratio = Math.min(ratioX, ratioY);
 
                    defaultWidth = (int) ((float) loadedImage.getWidth() * ratio);
                    defaultHeight = (int) ((float) loadedImage.getHeight() * ratio);
                    imageSized = true;
                    
                    // index is the url slot that succeeded, which showItem turns into an adapter
                    // position.
                    if (getAdapter() != null && getAdapter().getItemCount() > 0)
                        showItem(index);
                    
                } else if (!imageSized && DeviceUtil.isOnline(getContext())){
                	
                    loadImage((index + 1) % urls.length);
 
                }
            }
            
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				// A failure moves to the next url, wrapping to 0 after the last; offline, the
				// chain ends here.
				if (DeviceUtil.isOnline(getContext())){

					loadImage((index + 1) % urls.length);

				}
			}
            
        });
    }
    
    /**
     * Runs only for a valid index whose url is non-empty and not yet in the cache that cacheMode
     * selects. On success it stores that ad's own size with the same fit rule as loadImage;
     * failures are ignored.
     */
    private void preloadImage(final int index) {
        
    	if (index >= 0 && urls != null && index < urls.length && urls[index] != null && !urls[index].equalsIgnoreCase("")
    			&& ((cacheMode == CacheMode.MEMORY && MemoryCacheUtils.findCachedBitmapsForImageUri(urls[index], ImageLoader.getInstance().getMemoryCache()) == null)
    				|| (cacheMode == CacheMode.INTERNAL_STORAGE && DiskCacheUtils.findInCache(urls[index], ImageLoader.getInstance().getDiskCache()) == null)) ) {
	        ImageLoader.getInstance().loadImage(
	                urls[index],
	                displayOptions,
	                new ImageLoadingListener() {
	                    @Override
	                    public void onLoadingCancelled(String imageUri, View view) {
	                        
	                    }
	
	                    @Override
	                    public void onLoadingStarted(String imageUri, View view) {
	                    }
	
	                    @Override
	                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                    }
	
	                    @Override
	                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	                        imageAspectRatio = (float)loadedImage.getWidth() / (float)loadedImage.getHeight();
	                    	
	                        float ratioX = (float) getWidth() / (float) loadedImage.getWidth();
	                        float ratioY = (getHeight() * heightRatio) / (float) loadedImage.getHeight();
	                        float ratio = Math.min(ratioX, ratioY);
	     
	                        itemWidths[index] = (int) ((float) loadedImage.getWidth() * ratio);
	                        itemHeights[index] = (int) ((float) loadedImage.getHeight() * ratio);
	                        
	                    }
	                });
    	}
    }
 
    /**
     * Same as stop().
     */
    public void destroy() {
        stop();
    }
    
    /**
     * Only clears stopped so setAds accepts lists again; it does not touch rotation.
     */
    public void resume() {
        stopped = false;
    }

    /**
     * Only makes setAds ignore new lists; the rotate runnable does not check stopped and keeps
     * posting.
     */
    public void pause() {
        stopped = true;
    }
 
    public void restart() {
 
        stopped = false;
 
        if (initialized) {

        	// Prazna lista: adapter se vraca u pocetno stanje
        	if (items != null && items.size() == 0) {
        		// Resetting loaded brings back the logo-only adapter and the touch block from
        		// setup.
        		loaded = false;
        		this.adapter = new NativeAdsAdapter((Activity)getContext(), items);
                this.setAdapter(adapter);
        	}
        	
        	scrollToPosition(0);
        }
    }
 
    /**
     * Order matters: the pending rotation is removed before rotateRunnable is nulled, so the next
     * showItem builds a new one; clearCache runs while urls still names the cached images.
     */
    public void stop() {
        stopped = true;
        imageSized = false;
        userTouched = false;
       
        
        if (handler != null)
            handler.removeCallbacks(rotateRunnable);
        this.rotateRunnable = null;
 
        setOnTouchListener(null);
        clearCache();
        
        if (items != null)
        	items.clear();
        
    }
    
    /**
     * Evicts each non-empty url from the cache that cacheMode selects; with DISABLE nothing
     * happens.
     */
    private void clearCache() {
    	
    	if (cacheMode == CacheMode.INTERNAL_STORAGE) {
    	
	       	if (urls != null && urls.length > 0)
	        	for (int i=0;i<urls.length;i++)
	        		if (urls[i] != null && !urls[i].equalsIgnoreCase(""))
	        			DiskCacheUtils.removeFromCache(urls[i], ImageLoader.getInstance().getDiskCache());

    	} else if (cacheMode == CacheMode.MEMORY) {
    		
    		if (urls != null && urls.length > 0)
	        	for (int i=0;i<urls.length;i++)
	        		if (urls[i] != null && !urls[i].equalsIgnoreCase(""))
	        			MemoryCacheUtils.removeFromCache(urls[i], ImageLoader.getInstance().getMemoryCache());
						
    		
    	}
	        	
	        	
       
    }
 
    /**
     * index is a url slot, not an adapter position.
     */
    private void showItem(int index) {
    	
        if (getAdapter() != null && getAdapter().getItemCount() > 0 ) {
            
        	// Rebinding every item lets the default size just computed reach views that are
        	// already bound.
        	getAdapter().notifyDataSetChanged();
        	
        	// Ako imamo logo, onda pomeramo za 1 iznad indeksa jer je na indeksu 0 uvek logo
        	if (this.hasLogo && items != null) {
        		// Example: with a logo and 3 ads there are 4 positions, so ad index 2 is shown at
        		// position 3.
        		scrollToPosition((index+1) % getAdapter().getItemCount());
        		// The next ad wraps by items.size(), e.g. after index 2 of 3 ads it preloads index
        		// 0.
        		if (preloadNext && getAdapter() != null && getAdapter().getItemCount() > 1 && items != null && items.size() > 0)
        			preloadImage((index + 1) % items.size());
        	} else {
        		scrollToPosition(index);
        		if (preloadNext && getAdapter() != null && getAdapter().getItemCount() > 1 && items != null && items.size() > 0)
        			preloadImage((index + 1) % items.size());
        	}
        	
            this.setVisibility(View.VISIBLE);
            
            // A zero-length animation sets full opacity at once.
            this.animate().alpha(1).setDuration(0).start();
 
            if (handler == null)
                handler = new Handler();

            // Only one rotate runnable exists at a time, and none is made after a user touch until
            // stop() resets userTouched.
            if(rotateRunnable == null && !userTouched) {
                rotateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                        	// The next position wraps to 0. For example, with 5 items at position
                        	// 4 the pager goes to 0. The preload below is two positions ahead of
                        	// the current one; with a logo at position 0, position p holds url p-1.
                        	smoothScrollToPosition((getActualCurrentPosition()  + 1) % getAdapter().getItemCount());
                        	if (preloadNext && getAdapter().getItemCount() > 1)
                                preloadImage((getActualCurrentPosition() + 2) % getAdapter().getItemCount() - (hasLogo ? 1 : 0));
                            // handler je null nakon sto korisnik dodirne pager
                            if (handler != null)
                            	handler.postDelayed(this, rotateDelay);
                        }
                    }
                };
                
                if (handler != null)
                	handler.postDelayed(rotateRunnable, rotateDelay);
            }
        }
    }

	/**
	 * Reads the pager's fields (loaded, hasLogo, urls, sizes, colors, layouts) directly, so the
	 * pager changes those and calls notifyDataSetChanged to update it.
	 */
	class NativeAdsAdapter extends RecyclerView.Adapter {
    	
        Activity activity;
        private ArrayList<NativeAd> items = null;
		/**
		 * One entry per adapter position; its size is the item count.
		 */
		public ArrayList<Integer> itemTypes;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
 
        public NativeAdsAdapter(Activity activity, ArrayList<NativeAd> items) {
            this.activity = activity;
            this.items = items;
			itemTypes = new ArrayList<Integer>();
            refreshItemTypes();
        }
        
        /**
         * Example: loaded with a logo and 3 ads gives LOGO, AD, AD, AD (4 positions); loaded
         * without a logo and 3 ads gives 3 positions.
         */
        public void refreshItemTypes() {
        	

			itemTypes.clear();
			// Dok nista nije ucitano prikazuje se samo logo,
			// a posle toga logo ide samo ako je ukljucen
			if (!loaded) {
				itemTypes.add(ItemType.LOGO.ordinal());
			} else if (hasLogo) {
				itemTypes.add(ItemType.LOGO.ordinal());
			}

			if (items != null && items.size() > 0)
				for (int i=0; i<items.size();i++)
					itemTypes.add(ItemType.NATIVE_AD.ordinal());

    	}
        
       @Override
	   public int getItemViewType(int position) {
	        
	        return itemTypes.get(position);
	        
	   }
        
		public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        	
			
			BaseViewHolder viewHolder;
			// Ad items use layoutRes and logo items use logoLayoutRes.
			if (viewType > ItemType.LOGO.ordinal())
				viewHolder= new NativeAdViewHolder(LayoutInflater.from(getContext()).inflate(layoutRes, parent,false));
			else 
				viewHolder=new LogoViewHolder(LayoutInflater.from(getContext()).inflate(logoLayoutRes, parent,false));
			
			return viewHolder;
			
		}
        
        
        /**
         * Example: a 30-character title becomes its first 20 characters plus an ellipsis; null,
         * empty and short titles are returned as they are.
         */
        private String truncateTitle(String title) {
        	
        	if (title != null && !title.equalsIgnoreCase("") && title.length() > 20)
        		return title.subSequence(0, 20) + "…";
        	else if (title != null && !title.equalsIgnoreCase(""))
        		return title;
        	
        	return title;
            
        }
        
        /**
         * Cuts to the first 25 characters with no ellipsis; null, empty and short texts are
         * returned as they are.
         */
        private String truncateText(String text) {
        	
        	if (text != null && !text.equalsIgnoreCase("") && text.length() > 25)
        		return text.subSequence(0, 25).toString();
        	else if (text != null && !text.equalsIgnoreCase(""))
        		return text;
        		
            return text;
        }
  
        
		
		public void bindHolder(BaseViewHolder holder,
				final int index) {
			
			holder.bind(index);

		}

        @Override
        public int getItemCount() {
            return itemTypes.size();
        }

		 /**
		  * bind does nothing here; the two subclasses override it.
		  */
		 class BaseViewHolder extends RecyclerView.ViewHolder {

	        public BaseViewHolder(final View itemView) {
				super(itemView);
			}

			public void bind(int index) {
	            
	        }
	    }
	    
	    class NativeAdViewHolder extends BaseViewHolder {
	    	
	        ImageView imageView;
	        AutofitTextView buttonText, titleText, bodyText;
	        ProgressBar progressBar;
	        LinearLayout mustViewAdTextHolder, rootLayout;
	        RelativeLayout adTextHolder, mustViewHolder;
	        View registrationView;
	        
	        public NativeAdViewHolder(final View itemView) {
				super(itemView);
				
				this.imageView = (ImageView) itemView.findViewById(R.id.imgNativeAd);
	            // When the configured id is not found in this layout, the default registration id
	            // is tried.
	            this.registrationView = itemView.findViewById(registrationViewId);
	            
	            if (this.registrationView == null)
	            	this.registrationView = itemView.findViewById(R.id.viewForRegistration);
	            
	            // A debug warning toast appears when the chosen view is a ViewGroup and
	            // DeviceUtil.isInstalledFromStore returns false.
	            if (this.registrationView instanceof ViewGroup && !DeviceUtil.isInstalledFromStore(getContext()))
	            	showToast("Greska - u setup() f-ji ne moze biti registrovan view tipa ViewGroup, ili upisi 0 ili registruj neki drugi view");
	            
	            
	            this.buttonText = (AutofitTextView) itemView.findViewById(R.id.txtNativeAdButtonTitle);
	            this.titleText = (AutofitTextView) itemView.findViewById(R.id.txtNativeAdTitle);
	            this.bodyText = (AutofitTextView) itemView.findViewById(R.id.txtAdText);
	            
	            this.mustViewHolder = (RelativeLayout) itemView.findViewById(R.id.rlMustViewHolder);
	            this.adTextHolder = (RelativeLayout) itemView.findViewById(R.id.rlAdTextHolder);
	            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.llNativeItemRoot);
	            this.mustViewAdTextHolder = (LinearLayout) itemView.findViewById(R.id.llMustViewAdTextHolder);
	            
	            // Colors are applied once, when the holder is created, not on each bind.
	            this.buttonText.setTextColor(buttonTextColor);
	            this.titleText.setTextColor(titleTextColor);
	            this.bodyText.setTextColor(bodyTextColor);
	            
	            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pgLoading);

			}
	        
	        @Override
	        public void bind(int index) {

	        	if (items != null) {
    				
	        		// Kada imamo logo, on je uvek na indeksu 0
	        		if (hasLogo && index > 0)
	        			index-=1;
	        		if (index > items.size())
	        			index = 0;
	        		if (items.size() == 0)
	        			return;

	        		// The ad's own preloaded size wins, then the default size; with neither, the
	        		// layout's own params stay.
	        		if (itemWidths != null && itemHeights != null && itemWidths[index] > 0 && itemHeights[index] > 0) {

						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemWidths[index], itemHeights[index]);
	        			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        			this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        			this.imageView.setLayoutParams(rlp);
	        			this.imageView.invalidate();

	        		} else if (defaultWidth > 0 && defaultHeight > 0) {

	        			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(defaultWidth, defaultHeight);
	        			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        			this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        			this.imageView.setLayoutParams(rlp);
	        			this.imageView.invalidate();

	        		}
        	        		
	        		
	        		if (items != null) {
	        			
	        			// Ovde namestamo da li prikazuje netretirani ili tretirani tekst
	        			if (cutText) {
	        				this.titleText.setText(truncateTitle(items.get(index).getTitle()));
	        				this.buttonText.setText(truncateText(items.get(index).getButtonText()));
	        			} else {
	        				this.titleText.setText(items.get(index).getTitle());
	        				this.buttonText.setText(items.get(index).getButtonText());
	        			}
	        	            
	        		}	

  
	    			// The content stays hidden behind the progress bar until onLoadingComplete
	    			// below swaps them.
	    			this.rootLayout.setVisibility(View.INVISIBLE);
	    			this.progressBar.setVisibility(View.VISIBLE);
	    			this.mustViewAdTextHolder.setVisibility(View.VISIBLE);
	    			
	            	
	        		// Uses the same displayOptions as loadImage and preloadImage, so a url they
	        		// already fetched can be served from the matching cache.
	        		ImageLoader.getInstance().displayImage(urls[index], 
	    					imageView, 
	    					displayOptions, new ImageLoadingListener() {
	    						
	    						@Override
	    						public void onLoadingStarted(String imageUri, View view) {
	    							if (progressBar != null) {
	    								progressBar.setVisibility(View.VISIBLE);
	    							}
	    							
	    						}

	    						@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								}
	    						
	    						@Override
	    						public void onLoadingComplete(String imageUri, View view,
	    								Bitmap loadedImage) {
	    							
	    							// A failed or cancelled load leaves the progress bar showing
	    							// and the content hidden.
	    							if (loadedImage != null) {
		    							if (progressBar != null && rootLayout != null) {
		    								
		    								progressBar.setVisibility(View.INVISIBLE);
		    								rootLayout.setVisibility(View.VISIBLE);
		    								
		    								if (animateOnLoad)
		    									fadeIn(rootLayout);
		    								
		    							}
	    							}
	    							
	    						}
	    						
	    						@Override
	    						public void onLoadingCancelled(String imageUri, View view) {
	    							
	    							
	    						}

	    						
	    					});
	    			
		            if (items != null) {
	    				
	    				// Each bind registers the current ad on this holder's registration view.
	    				items.get(index).registerView(activity, registrationView);
	    	        	
	    	        	// The holder's previous must-view is removed first; with no must-view the
	    	        	// whole text holder is hidden.
	    	        	View mustView = items.get(index).getMustView(getContext());
	                	if (this.mustViewHolder != null) {
	                		if (this.mustViewHolder != null && this.mustViewHolder.getChildCount() > 0)
	                			this.mustViewHolder.removeAllViews();
		                	if (mustView != null) {
		                		mustViewHolder.addView(mustView);
		                		this.mustViewAdTextHolder.setVisibility(View.VISIBLE);
		                	} else {
		                		this.mustViewAdTextHolder.setVisibility(View.GONE);
		                	}
	                	}
	                	
		            }
	        	}
	            
	        }
	        
	    }
	    
	    class LogoViewHolder extends BaseViewHolder {
	    	
	        ImageView logoImage;
	        ProgressBar progressBar;
	        
	        public LogoViewHolder(final View itemView) {
				super(itemView);
				this.logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
				this.progressBar = (ProgressBar) itemView.findViewById(R.id.pgLoading);
			}
	        
	        @Override
	        public void bind(int index) {
	        	
	        	progressBar.setVisibility(View.GONE);
	        	logoImage.setVisibility(View.VISIBLE);
	        	
	        	
	        	// The progress bar shows only before the first list loads in PROGRESS_BAR mode;
	        	// otherwise the logoRes drawable is shown.
	        	if (!loaded && placeholderMode == PlaceholderMode.PROGRESS_BAR) {
	    				progressBar.setVisibility(View.VISIBLE);
	    				logoImage.setVisibility(View.GONE);
	    		} else {
	        		progressBar.setVisibility(View.GONE);
	        		logoImage.setVisibility(View.VISIBLE);
        			logoImage.setImageResource(logoRes);
	        	}
	        	
	        }
	        
	    }

    }
	
	
	/**
	 * Fades alpha from 0 to 1 over animDuration, and only for the first call after each setAds.
	 */
	private void fadeIn(final View v) {

		if (! animated){
			animated = true;

			ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(animDuration);
			anim.start();

		}
	}
    
    /**
     * Large centered text at 30 with a duration of 2, which shows the toast twice.
     */
    private void showToast(String text){
        showToast(text, 30, 2, true);
    }
    
    /**
     * Size 0 falls back to 30. With duration above 1 the toast is shown, then shown again when a
     * timer of duration - 1 ms ends, e.g. 1 ms for duration 2.
     */
    private void showToast(String text, int size, int duration, boolean centered) {

        final Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
        TextView tv = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(size == 0 ? 30 : size);

        if (centered)
            toast.setGravity(Gravity.CENTER, 0, 0);

            if (duration > 1) {
                toast.show();
                new CountDownTimer(duration - 1, 1000) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() { toast.show(); }
                }.start();
            } else {
                toast.show();
        }

    }
    
}
