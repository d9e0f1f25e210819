/*
 * Shows a three-column grid of effect frames for the category name stored in AppPrefs. A frame
 * whose files are already unpacked on external storage opens in the gallery picker; any other
 * frame is downloaded as an archive in the background and unpacked. Tapped items that are not on
 * disk are queued by grid position in stack, and a new DownloadPipFrame starts only when
 * currentDownloadingFlag is clear; each finished task unzips its archive, removes the queue head
 * and starts the next one. While a download runs, a slide-in panel shows a shuffled promoted app,
 * and a banner ad sits at the bottom. The adapter, the task and the panel share the fragment's
 * fields, so the stream, size and progress fields hold state for whichever task is running.
 */
package com.ixvovik.photoeditor.MagicEffect.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.squareup.picasso.Picasso;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.MagicEffect.activity.MagicPreviewActivity;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.Utils.ConnectionDetector;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.bean.PhotoFrameBeans1;
import com.ixvovik.photoeditor.exit.services.Common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Handles clicks on the promo area and on the panel's close button; taps on grid cells go through
 * listeners set in GridAdapter.
 */
public class MagicPreviewfragment extends Fragment implements OnClickListener {

	RecyclerView mainPip;
	ArrayList<PhotoFrameBeans1> arrayList;
	AppPrefs appPrefs;
	public GridAdapter gridAdapter;
	DatabaseAdapter databaseAdapter;
	private ConnectionDetector cd;
	/**
	 * Set to 1 when the download panel is filled and shown, and back to 0 when the user closes it;
	 * being static, the value outlives this fragment instance.
	 */
	public static int DialogCounter = 0;
	/**
	 * External storage root, read once when the class loads; absolute paths below are built by
	 * putting it in front of CommonUtilities.SDCardPath and frames.
	 */
	private static String path = Environment.getExternalStorageDirectory()
			.toString();

	/**
	 * Queue of grid positions waiting to download, with the head at index 0; the head is the item
	 * the running DownloadPipFrame fetches, and onBindViewHolder shows the progress overlay for
	 * every position it holds.
	 */
	ArrayList<Integer> stack;
	RelativeLayout progress_dialog;
	ImageView imgClose;
	TextView txtClose,txtMessage;
	LinearLayout LL_MainAddArea;
	ImageView imageview;
	TextView AppName, AddAppName;
	public static ImageView imgButtonImage;
	ProgressBar progressBar2;
	/**
	 * Last percentage reported by the running download through onProgressUpdate.
	 */
	public int currentProgress;

	/**
	 * Transfer state of the running download, kept on the fragment rather than on the task;
	 * FileSize is the server's content length and dataArray is the 1024-byte read buffer.
	 */
	private int FileSize;
	private InputStream inputstream;
	private byte dataArray[];

	/**
	 * Bytes copied so far by the current download; reset to 0 after each finish or failure so the
	 * next task's percentages start from zero.
	 */
	private long totalSize = 0;
	private OutputStream outputstream;
	NotificationManager notificationManager;
	Notification notification;
	private URL url;
	private URLConnection urlconnection;
	TextView txtHeaderName;
	RelativeLayout RL_BannerAd;
	LinearLayout LL_Done;
	RelativeLayout adViewContainer;
	AdView adView;
	String Pipid;

	GridLayoutManager gridLayoutManager;
	ImageView fl_adplaceholder1;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.frame_fragment_pip,
				container, false);

		// The SDK is initialized here, before BannerAdd builds the Audience Network view.
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		AppEventsLogger.activateApp(getActivity());

		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
		imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
		imgButtonImage.setVisibility(View.GONE);

		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		mainPip.setLayoutManager(gridLayoutManager);
		cd = new ConnectionDetector(getActivity());
		arrayList = new ArrayList<PhotoFrameBeans1>();
		appPrefs = new AppPrefs(getActivity());
		databaseAdapter = new DatabaseAdapter(getActivity());
		// The grid lists every row the database returns for the category name in AppPrefs; the
		// adapter keeps this same list object.
		arrayList.addAll(databaseAdapter.getAllcategorydata(appPrefs
				.getPipName()));
		gridAdapter = new GridAdapter(getActivity(), arrayList);
		mainPip.setAdapter(gridAdapter);
		stack = new ArrayList<Integer>();
		progress_dialog = (RelativeLayout) rootView
		    .findViewById(R.id.progress_dialog);
		
		LL_MainAddArea = (LinearLayout) rootView.findViewById(R.id.LL_MainAddArea);
		imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
		fl_adplaceholder1 = (ImageView) rootView.findViewById(R.id.fl_adplaceholder1); 
		imageview = (ImageView) rootView.findViewById(R.id.imageview);
		progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
		txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);
		txtClose = (TextView) rootView.findViewById(R.id.txtClose);
		AppName = (TextView) rootView.findViewById(R.id.AppName); 
		AddAppName = (TextView) rootView.findViewById(R.id.AddAppName);
		txtHeaderName = (TextView) rootView.findViewById(R.id.txtHeaderName);
		txtHeaderName.setText("2D Effect");

		imgClose.setOnClickListener(this);
		LL_MainAddArea.setOnClickListener(this);
		// onClick has no case for progress_dialog, but the listener makes the panel clickable, so
		// taps on it are consumed there instead of reaching the grid beneath.
		progress_dialog.setOnClickListener(this);

		BannerAdd(rootView);
		return rootView;
	}

	/**
	 * Puts an Audience Network banner into RL_BannerAd once it loads and falls back to an AdMob
	 * smart banner when that request fails; any exception during setup is swallowed, so the screen
	 * still appears without an ad.
	 */
	private void BannerAdd(View rootView) {
		try {

			RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);
			adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

			// Set the listener for the ad
			adView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					// Ad error callback
					if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
						com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
						adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
						adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

						AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
						adView.loadAd(adRequest);
						adView.setAdListener(new com.google.android.gms.ads.AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								try {
									// The container is cleared first so only the fallback banner
									// remains in it.
									RL_BannerAd.removeAllViews();
									RL_BannerAd.addView(adView);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// The primary banner is attached only after it loads, so the container stays
					// empty until an ad is ready.
					RL_BannerAd.addView(adView);
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}

			});

			// Request an ad
			adView.loadAd();

		}
		catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.LL_MainAddArea:
			
			// Opens the first app of withBannersArrayList, or of commonAllAppsArrayList when the
			// former is empty, which must then hold at least one entry. The download flow shuffles
			// the same list and shows its first entry in the panel, so this opens the app just
			// shown.
			if (Common.withBannersArrayList.size() > 0) {
				Common.getDataSetDown(getActivity(), Common.withBannersArrayList.get(0).getPackageName());
				Common.getApp(getActivity(), Common.withBannersArrayList.get(0).getPackageName());
			}
			 else {
				Common.getDataSetDown(getActivity(), Common.commonAllAppsArrayList.get(0).getPackageName());
				Common.getApp(getActivity(), Common.commonAllAppsArrayList.get(0).getPackageName());
			}
			break;
		case R.id.imgClose:
			// imgClose only becomes visible once a download has finished or failed, so the panel
			// can only be closed after that.
			DialogCounter = 0;
			flyOutQualityDialog(progress_dialog);
			break;
		}

	}

	/**
	 * The view is made visible before the slide-in starts so the animation can be seen; on end the
	 * listener is dropped and the animation cleared, leaving the view shown.
	 */
	private void flyinQualityDialog(View LL_QuallityDialog) {
		LL_QuallityDialog.setVisibility(View.VISIBLE);
		final Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_in_qualitydialog);

		LL_QuallityDialog.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setAnimationListener(null);
				LL_QuallityDialog.clearAnimation();
			}
		});
	}

	/**
	 * The view is hidden only in onAnimationEnd; hiding it before that would cut the slide-out
	 * short. The listener is attached after startAnimation, which still works because the end
	 * callback fires on a later frame.
	 */
	private void flyOutQualityDialog(View LL_QuallityDialog) {
		final Animation animation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.right_out);

		LL_QuallityDialog.startAnimation(animation);


		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setAnimationListener(null);
				LL_QuallityDialog.clearAnimation();
				LL_QuallityDialog.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Binds each row to a cell showing either the local .webp preview or a remote .jpg preview,
	 * and turns a tap into either opening the frame or queuing its download.
	 */
	public class GridAdapter extends
	Adapter<GridAdapter.ViewHolder> {
		private Context mContext;
		private Activity activity;
		private ArrayList<PhotoFrameBeans1> arrayList;
		public ProgressDialog progressDialog;

		Display display;
		int width, height;

		int pos;
		int w;
		boolean rewardFlag = false;
		RewardedVideoAd mRewardedVideoAd;
		public boolean AddLoadedFlag = false;
		boolean currentDownloadingFlag = false;

		/**
		 * The context is cast to Activity, so it must be one; the spinner dialog built here is
		 * replaced by a fresh one on each tap that triggers an ad.
		 */
		public GridAdapter(Context context, ArrayList<PhotoFrameBeans1> _arrayList) {
			mContext = context;
			arrayList = _arrayList;
			activity = (Activity) context;

			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Loading Video AD...");
			progressDialog.setTitle("Advertisement");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);

			display = activity.getWindowManager().getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();

			// w is 28% of the screen width in integer pixels, e.g. a width of 1080 gives 1080 * 28
			// / 100 = 302.
			w = (width * 28 / 100);
		}

		@Override
		public ViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int i) {
			View rowView = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(
							R.layout.pip_home_sub_adapter_layout,
							viewGroup, false);
			// mContext is replaced by the parent's context, which the Picasso and Glide calls
			// below then use.
			mContext = viewGroup.getContext();
			return new ViewHolder(rowView);
		}

		@Override
		public void onBindViewHolder(
				final ViewHolder holder, final int position) {

			try {
				// Every bind starts with the download icon shown; it is hidden only when the local
				// preview is found.
				holder.download_icon.setVisibility(View.VISIBLE);
				
				// Rows whose category name is the text "null" in any case are left unbound: no
				// image and no click listener.
				if (!arrayList.get(position).getCategoryName().equalsIgnoreCase("null")) {

					holder.card_view.setVisibility(View.VISIBLE);
					
					// Path relative to the storage root: the category name without spaces, then
					// the archive name without ".zip", e.g. "Love Frames" and "Heart.zip" give
					// SDCardPath + frames + "LoveFrames/Heart".
					String path1 = CommonUtilities.SDCardPath
							+ CommonUtilities.frames
							+ arrayList.get(position).getCategoryName().replace(" ", "")
							+ "/"
							+ arrayList.get(position).getDirName().replaceAll(".zip", "");
					
					try {
						arrayList.get(position).getDirName().trim()
								.replaceAll(" ", "%20");
						String pipname = arrayList.get(position).getDirName();
						pipname.trim();


						// An item counts as downloaded when its .webp preview, e.g. "Heart.webp",
						// sits in the unpacked folder; the preview is then read from disk.
						if (CommonUtilities.isFileFound(path1, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))) {
							holder.download_icon.setVisibility(View.GONE);
							
							String path = Environment.getExternalStorageDirectory().toString();
							File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames
									+ arrayList.get(position).getCategoryName().replace(" ", "") + "/"
									+ arrayList.get(position).getDirName().replaceAll(".zip", "")
									+ "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
							Uri bmpUriFrame = Uri.fromFile(file);
							holder.imageView.setImageURI(bmpUriFrame);
						}
						else {
							// Otherwise the preview comes from the server's Previews "3D/" folder,
							// with spaces percent-encoded and ".zip" replaced by ".jpg".
							Log.e("2DImage",
								appPrefs.getPhotoMagicURL() + CommonUtilities.Previews + "3D/"
										+ arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
							Picasso.with(mContext).load(appPrefs.getPhotoMagicURL() + CommonUtilities.Previews + "3D/"
											+ arrayList.get(position).getDirName()
													.replaceAll(" ", "%20").replaceAll(".zip", ".jpg"))
									.into(holder.imageView);
						}
						
						// The overlay follows queue membership, so a rebind after
						// notifyDataSetChanged keeps it on queued cells and removes it once they
						// leave the queue.
						if (stack.contains(position)) {
							holder.LL_Progress.setVisibility(View.VISIBLE);
						}
						else {
							holder.LL_Progress.setVisibility(View.GONE);
						}

						// The position is stored as a string tag and parsed back in the listener.
						holder.imageView.setTag("" + position);
						holder.imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									int pos = Integer.parseInt(v.getTag().toString());
									String path1 = CommonUtilities.SDCardPath
											+ CommonUtilities.frames
											+ arrayList.get(position).getCategoryName()
													.replace(" ", "")
											+ "/"
											+ arrayList.get(position).getDirName()
													.replaceAll(".zip", "");

									// An unpacked item opens only when both pdef.json and
									// sdef.json exist; its archive name is saved with setPipId
									// before the gallery pick starts on MagicPreviewActivity.
									if (CommonUtilities.isFileFound(
											path1, arrayList.get(position).getDirName()
													.replaceAll(".zip",".webp"))) {

										File file = new File(path + path1 + "/pdef.json"); 		
										File file2 = new File(path + path1 + "/sdef.json");
										appPrefs.setPipId(arrayList.get(pos).getDirName());
										
										if(file.exists()&&file2.exists())
										{
											MagicPreviewActivity.counter = 2;
											MagicPreviewActivity.Cat = 1;
											MagicPreviewActivity.pickFromGallery();
										}
									}

									else {
										// When loadcounter() returns true, a non-cancelable
										// "Loading AD..." dialog stays up for about five seconds,
										// dismissed by a worker thread, while loadADAudience is
										// called.
										if(CommonUtilities.loadcounter())
										{
											progressDialog = new ProgressDialog(mContext);
											progressDialog.setMessage("Loading AD...");
											progressDialog.setTitle("Advertisement");
											progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
											progressDialog.setCancelable(false);
											progressDialog.show();

											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														Thread.sleep(5000);
													}
													catch(Exception ex) {
														ex.printStackTrace();
													}
													progressDialog.dismiss();
												}
											}).start();

											AddOptimization.loadADAudience();
										}

										// Queue the item for download unless it is already queued
										if(!stack.contains(pos)){
											stack.add(pos);
										}

										// A task starts only when none is running; otherwise the
										// item waits in stack and the running task's onPostExecute
										// starts it later. The task is built from the queue head,
										// which on an idle start is the oldest queued item.
										if (!currentDownloadingFlag) {
											currentDownloadingFlag = true;
											
											String CategoryName = arrayList.get(stack.get(0)).getCategoryName();
											String PipName = arrayList.get(stack.get(0)).getDirName();
											CategoryName.trim().replaceAll(" ", "%20");
											// Spaces in the archive name become %20 for the URL,
											// and the encoded name is also used as the temp file
											// name.
											PipName = PipName.trim().replaceAll(" ", "%20");

											try {

												// The panel shows one promoted app, chosen by
												// shuffling the list and taking index 0. Its banner
												// comes from the cached
												// .Banner/.Prev/<package>/Banner.jpg when present,
												// otherwise Glide loads it and saves that cache.
												// Exceptions here are printed and the download still
												// starts.
												DialogCounter = 1;
												if(Common.withBannersArrayList.size()>0){

													Collections.shuffle(Common.withBannersArrayList);

													if (CommonUtilities.isBannerFound(Common.withBannersArrayList.get(0).getPackageName(), "Banner.jpg")) {

														File file  = new File (path + "/.Banner/.Prev/" + Common.withBannersArrayList.get(0).getPackageName()+ "/Banner.jpg");						    
														Uri bmpUriFrame = Uri.fromFile(file); 
														fl_adplaceholder1.setImageURI(bmpUriFrame);						    
													}else{
														Glide.with(mContext)
														.load(Common.PreviewURL +  Common.withBannersArrayList.get(0).getPromoBanner())
														.asBitmap().listener(new RequestListener<String, Bitmap>() {
															@Override
															public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
																return false;
															}

															@Override
															public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,boolean isFromMemoryCache, boolean isFirstResource) {

																// Returning false lets Glide still put the bitmap
																// into fl_adplaceholder1 after the copy is saved.
																CommonUtilities.saveImageToSD(resource, Common.withBannersArrayList.get(0).getPackageName(), "Banner.jpg", CompressFormat.JPEG);
																return false;
															}
														}).into(fl_adplaceholder1);
													}

													Picasso.with(getActivity()).load(Common.PreviewURL + Common.withBannersArrayList.get(0).getIcon()).into(imageview);
													txtMessage.setText(Common.withBannersArrayList.get(0).getShortDiscription());
													AddAppName.setText(Common.withBannersArrayList.get(0).getAppName());

												}else{

													Collections.shuffle(Common.commonAllAppsArrayList);

													if (CommonUtilities.isBannerFound(Common.commonAllAppsArrayList.get(0).getPackageName(), "Banner.jpg")) {

														File file  = new File (path + "/.Banner/.Prev/" + Common.commonAllAppsArrayList.get(0).getPackageName()+ "/Banner.jpg");						    
														Uri bmpUriFrame = Uri.fromFile(file); 
														fl_adplaceholder1.setImageURI(bmpUriFrame);									    
													}else{
														Glide.with(mContext)
														.load(Common.PreviewURL + Common.commonAllAppsArrayList.get(0).getPromoBanner())
														.asBitmap().listener(new RequestListener<String, Bitmap>() {
															@Override
															public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
																return false;
															}

															@Override
															public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,boolean isFromMemoryCache, boolean isFirstResource) {

																CommonUtilities.saveImageToSD(resource, Common.commonAllAppsArrayList.get(0).getPackageName(), "Banner.jpg", CompressFormat.JPEG);
																return false;
															}
														}).into(fl_adplaceholder1);
													}
													Picasso.with(getActivity()).load(Common.PreviewURL + Common.commonAllAppsArrayList.get(0).getIcon()).into(imageview);
													txtMessage.setText(Common.commonAllAppsArrayList.get(0).getShortDiscription());
													AddAppName.setText(Common.commonAllAppsArrayList.get(0).getAppName());
												}

											}
											catch(Exception ex) {
												ex.printStackTrace();
											}

											flyinQualityDialog(progress_dialog);
											// The close button stays hidden until the task's
											// onPostExecute shows it again.
											imgClose.setVisibility(View.INVISIBLE);

											progressBar2.setVisibility(View.VISIBLE);
											AppName.setText("Downloading...");

											// URL is the photo magic base + PhotoFrames + "3D/" +
											// the encoded name, e.g. "Heart%20Red.zip"; the temp
											// file goes under the category folder named without
											// spaces.
											new DownloadPipFrame(
													appPrefs.getPhotoMagicURL() + CommonUtilities.PhotoFrames + "3D/" + PipName,
													PipName.replace(" ",
															"%20"), arrayList
															.get(stack.get(0))
															.getCategoryName()
															.replace(" ", ""))
															.execute();

										}
										// The tapped cell shows its overlay at once instead of
										// waiting for a rebind.
										holder.LL_Progress.setVisibility(View.VISIBLE);

									}
								}

								catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						});

					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			return arrayList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Each position is its own view type, so RecyclerView reuses a holder only for the
			// same position.
			return position;
		}

		public class ViewHolder extends
		RecyclerView.ViewHolder {
			protected ImageView imageView;
			protected ImageView download_icon;
			FrameLayout LL_Progress;
			protected ImageView lock;

			FrameLayout card_view;

			public ViewHolder(View view) {
				super(view);

				imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
				download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
				LL_Progress = (FrameLayout)itemView.findViewById(R.id.LL_Progress);
				lock = (ImageView) itemView.findViewById(R.id.lock);
				// The lock icon is hidden on every cell.
				lock.setVisibility(View.GONE);

				card_view =(FrameLayout)itemView.findViewById(R.id.card_view);

			}

		}

		/**
		 * Makes sure <storage>/SDCardPath/frames/<category>/temp/ exists and returns the absolute
		 * path of filename inside it, e.g. "Heart.zip" in category "Love" gives ...frames +
		 * "Love/temp/Heart.zip".
		 */
		public String isDirFound(String filename, String CategoryName) {

			String path = Environment.getExternalStorageDirectory().toString();
			File file2 = new File(path + CommonUtilities.SDCardPath
					+ CommonUtilities.frames + CategoryName + "/temp/");
			if (!file2.exists()) {
				file2.mkdirs();
			}
			return Environment.getExternalStorageDirectory()
					+ CommonUtilities.SDCardPath + CommonUtilities.frames
					+ CategoryName + "/temp/" + filename;
		}

		/**
		 * Downloads one archive into the category's temp folder in the background, then on the
		 * main thread posts a notification, unzips it into the category folder, deletes it and
		 * starts the next queued download.
		 */
		public class DownloadPipFrame extends
		AsyncTask<String, String, String> {
			String MainURL;
			String filename;
			String CategoryName;

			public DownloadPipFrame(String url, String _filename,
					String categoryName) {

				MainURL = url;
				filename = _filename;
				CategoryName = categoryName;

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(String... arg0) {
				try {
					// Offline, it returns null, which onPostExecute treats as a failure.
					if (cd.isConnectingToInternet()) {

						File file =
								new File(path + CommonUtilities.SDCardPath
										+ CommonUtilities.frames
										+ CategoryName + "/temp/" + filename);
						// When the temp file already exists the transfer is skipped and MainURL is
						// returned, so onPostExecute unzips that existing file.
						if (!file.exists()) {
							Log.e("Preview ", "Downloaded ... ");

							dataArray = new byte[1024];
							url = new URL(MainURL);
							urlconnection = url.openConnection();
							urlconnection.connect();

							// The percentage is totalSize * 100 / FileSize, e.g. 512000 of 1024000
							// bytes gives 50.
							FileSize = urlconnection.getContentLength();
							inputstream = new BufferedInputStream(
									url.openStream());
							outputstream = new FileOutputStream(isDirFound(
									filename, CategoryName));
							int byteCount = 0;
							while ((byteCount =
									inputstream.read(dataArray)) != -1) {
								// Retrieve the progress of
								// downloading.
								totalSize += byteCount;

								publishProgress(""
										+ ((int) ((totalSize * 100) / FileSize)));

								outputstream.write(dataArray, 0,
										byteCount);
							}

							outputstream.flush();
							outputstream.close();
							inputstream.close();
							totalSize = 0;
						}
					}
					else {
						return null;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// Streams are closed and the byte count reset, and null is returned so
					// onPostExecute takes its failure path.
					totalSize = 0;
					try {
						if (outputstream != null) outputstream.close();
						if (inputstream != null) inputstream.close();
					}
					catch (IOException e2) {
					}
					return null;
				}

				return MainURL;

			}

			@Override
			protected void onProgressUpdate(String... values) {

				// The value is only stored; nothing here redraws a progress view.
				currentProgress = Integer.parseInt(values[0]);
			}

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// A null result is turned into an exception so the catch below handles the
					// failure path.
					if (result == null)
						throw new IOException("Download failed: " + filename);
					Intent intent = new Intent();
					PendingIntent pendingIntent = PendingIntent.getActivity(
							getActivity(), 0, intent, 0);
					// The notification uses the upload_completed layout and clears itself when
					// tapped.
					notification =
							new Notification(R.drawable.ic_file_download,
									"Downloading file",
									System.currentTimeMillis());
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.contentView =
							new RemoteViews(getActivity()
									.getPackageName(),
									R.layout.upload_completed);
					notification.contentIntent = pendingIntent;
					notification.contentView.setTextViewText(R.id.status_text,
							"Theme Downloading Successfully");

					notification.contentView
					.setTextViewText(R.id.Progress_status_text,
							"Downloaded : "
									+ filename.replace("%20", " "));

					notificationManager =
							(NotificationManager) getActivity()
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// The id is a fixed constant, so each completed download replaces the previous
					// notification.
					notificationManager.notify(android.R.attr.id,
							notification);

					// The rebind runs on a later layout pass, after the unzip and stack.remove(0)
					// below, so the cell then shows the local preview without the overlay.
					gridAdapter.notifyDataSetChanged();

					File file =
							new File(path + CommonUtilities.SDCardPath
									+ CommonUtilities.frames
									+ CategoryName + "/temp/"
									+ filename);

					// Entries are written relative to the category folder; if unzip throws, the
					// catch below deletes the archive instead.
					unzip(file,
							path + CommonUtilities.SDCardPath
							+ CommonUtilities.frames
							+ CategoryName + "/");

					file.delete();

					// Pops the finished item from the queue head.
					stack.remove(0);

					progressBar2.setVisibility(View.GONE);
					AppName.setText("Completed");
					imgClose.setVisibility(View.VISIBLE);

					
					// When items remain and the device is online, a task starts for the new head,
					// whose temp file name is the encoded name with ".zip" removed; otherwise the
					// flag is cleared so the next tap starts one.
					if (stack.size() > 0)
					{
						if (cd.isConnectingToInternet()) {

							String CategoryName = arrayList.get(stack.get(0)).getCategoryName();
							String PipName = arrayList.get(stack.get(0)).getDirName();
							CategoryName.trim().replaceAll(" ", "%20");
							PipName = PipName.trim().replaceAll(" ", "%20");

							new DownloadPipFrame(
									appPrefs.getPhotoMagicURL()+CommonUtilities.PhotoFrames + "3D/" + PipName,
									PipName.replace(".zip", ""),
									arrayList.get(stack.get(0)).getCategoryName().replace(" ", ""))
									.execute();

						}
						else {
							currentDownloadingFlag = false;
						}

					}
					else {
						currentDownloadingFlag = false;
						Log.e("Test D", "Services Stop");

					}

				}
				catch (Exception e) {
					// Failure path: the head is dropped, the flag cleared so the next tap can
					// start a task, the grid rebound to clear the overlay and the partial archive
					// deleted. Items behind the head stay queued until the next tap.
					stack.remove(0);
					currentDownloadingFlag = false;
					gridAdapter.notifyDataSetChanged();
					progressBar2.setVisibility(View.GONE);
					AppName.setText("Download failed");
					imgClose.setVisibility(View.VISIBLE);

					try {
						File file =
								new File(path + CommonUtilities.SDCardPath
										+ CommonUtilities.frames
										+ CategoryName + "/temp/" + filename);
						file.delete();
					}
					catch (Exception e2) {
					}
					e.printStackTrace();
				}
			}
		}

		/*
		 * UnZIP code
		 */
		public void unzip(File zipFile, String targetDirectory)
				throws IOException {
			// Extracts every entry of zipFile under targetDirectory, creating directories as
			// needed, using an 8 KB copy buffer.
			int BUFFER = 8192;
			ZipInputStream zis =
					new ZipInputStream(new BufferedInputStream(
							new FileInputStream(zipFile)));
			try {
				ZipEntry ze;
				int count;
				byte[] buffer = new byte[BUFFER];
				String canonicalTarget = new File(targetDirectory).getCanonicalPath();
				while ((ze = zis.getNextEntry()) != null) {

					File file = new File(targetDirectory, ze.getName());
					// Reject entries that would be written outside the target directory
					String canonicalPath = file.getCanonicalPath();
					// An entry whose canonical path leaves the target is rejected, e.g. target
					// "/a/b" with entry "../x" resolves to "/a/x". The added separator keeps a
					// sibling such as "/a/bc" from passing the prefix test. The exception aborts
					// extraction, and entries already written stay on disk.
					if (!canonicalPath.equals(canonicalTarget)
							&& !canonicalPath.startsWith(canonicalTarget + File.separator))
						throw new IOException(
								"Zip entry outside target directory: " + ze.getName());
					// A directory entry needs itself and a file entry its parent; a missing one is
					// created, and failing to create it throws.
					File dir = ze.isDirectory() ? file : file.getParentFile();
					if (!dir.isDirectory() && !dir.mkdirs())
						throw new FileNotFoundException(
								"Failed to ensure directory: " + dir.getAbsolutePath());
					// Directory entries produce no file.
					if (ze.isDirectory())
						continue;
					FileOutputStream fout = new FileOutputStream(file);
					try {
						while ((count = zis.read(buffer)) != -1)
							fout.write(buffer, 0, count);
					}
					finally {
						// Each file's stream is closed even when the copy fails; the outer finally
						// closes the archive.
						fout.close();
					}

				}
			}
			finally {
				zis.close();
			}
		}

	}

}
