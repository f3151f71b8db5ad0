/*
 * Shows a grid of gallery thumbnails loaded from asset paths and offers actions for each photo. A
 * tap opens a detail activity for that index. A long press opens a context menu whose item id
 * carries the grid position and whose group id picks the action: 1 sets the photo as wallpaper and
 * 3 shares it. Setting a wallpaper first checks the external-storage write permission. It then
 * copies the asset into a public Pictures subfolder, registers the copy with MediaStore and hands
 * it to an "attach data" chooser. If no chooser exists, the asset is streamed straight to
 * WallpaperManager, and a receiver registered in onCreate shows a success toast when the wallpaper
 * changes.
 */
package com.telnerix.wallpaperliverpool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery210785 extends AndromoActivity implements PhotoClickListener {

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Static, so the nested static PhotoViewHolder can read both flags when it decides which
	 * context-menu entries to offer.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper = !DeviceCheck.isWallpaperBlocked();
	private static AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();
	/**
	 * Request code kept in a field so the rationale dialog's listener can pass it later, after
	 * onContextItemSelected has returned.
	 */
	int permissionRequestCode;
	/**
	 * Holds the grid position across the asynchronous permission request until
	 * onRequestPermissionsResult calls setAsWallpaper.
	 */
	private int selectedPosition;
	/**
	 * -1 marks an unresolved colour, so onCreate resolves it only once.
	 */
	int themeColor = -1;
	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write, and cleared on failure or by the receiver
	 * after it shows its toast.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * 0 selects a linear list, 1 a grid with spacing decoration, and any other value falls back to
	 * the linear list.
	 */
	private int layoutType = 1;

	/**
	 * Receives the system wallpaper-changed broadcast. It toasts only when this activity started
	 * the change itself, so wallpaper changes made elsewhere stay silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	private Uri prepareWallpaperUri(int pos, boolean forWallpaper) {
		String photoPath = photoPath(pos);
		if (photoPath != "") {
			Uri source = Uri.parse(photoPath);
			if (source != null) {
				String photoFileName = source.getLastPathSegment();
				String photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
				String prefix = photoFileName;
				if (forWallpaper) {
					prefix = "wallpaper";
					if (photoFileName != null && !"".equals(photoFileName)) {
						prefix = "wallpaper";
						photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
					}
					else {
						photoExtension = ".jpg";
					}
				}
				else {
					if (photoFileName != null && !"".equals(photoFileName)) {
						photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
					}
					else {
						prefix = "image";
						photoExtension = ".jpg";
					}
				}
				File externalDir;
				// Older platforms lack getExternalStoragePublicDirectory, so the Pictures path is
				// built by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"4K HD Wallpaper - Liverpool");
				}
				else {
					externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator+"4K HD Wallpaper - Liverpool");
				}
				// mkdirs also creates any missing parent folders, so the first save works on a
				// fresh device.
				if (!externalDir.exists()) externalDir.mkdirs();
				String path = externalDir.getAbsolutePath();
				if (path != null) {
					// Generate a unique filename.
					path = uniqueFilePath(path, prefix, photoExtension);
				}
				Uri dest = null;
				File destFile = null;
				if (path != null) {
					dest = Uri.parse(path);
					if (dest != null) {
						destFile = new File(dest.getPath());
					}
				}
				if (destFile != null) {
					try {
						// openFd works only on assets stored uncompressed in the package.
						// Otherwise it throws an IOException, and any partial copy is deleted.
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyStream(afd, destFile);
						// Asks the media scanner to index the new file so that it shows up in
						// gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest));
					}
					catch (final IOException e) {
						e.printStackTrace();
						destFile.delete();
					}
				}
				return dest;
			}
		}
		return null;
	}

	private static String uniqueFilePath(String path, String prefix, String suffix) {
		String filename = prefix + suffix;
		File file = new File(path, filename);
		int idx = 0;
		while (file.exists())
		{
			filename = prefix + ++idx + suffix;
			file = new File(path, filename);
		}
		return "file://" + path + File.separator + filename;
	}

	/**
	 * Copies the descriptor's bytes to toFile in 8 KB chunks. Read and write errors are rethrown
	 * so the caller can delete the partial file. Both streams are closed in finally, and a failed
	 * close is also rethrown.
	 */
	private static void copyStream(AssetFileDescriptor afd, File toFile) throws IOException {
		InputStream fromStream = null;
		OutputStream toStream = null;
		try {
			byte[] buffer = new byte[8192];
			fromStream = new BufferedInputStream(afd.createInputStream());
			toStream = new BufferedOutputStream(new FileOutputStream(toFile));
			int n;
			while ((n = fromStream.read(buffer)) != -1) {
				toStream.write(buffer, 0, n);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw(e);
		}
		finally {
			try {
				if (fromStream != null) {
					fromStream.close();
				}

				if (toStream != null) {
					toStream.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	/**
	 * Maps a grid position to an asset path in the photo-files array. The adapter builds the grid
	 * from a different array, so this array needs an entry at every grid position. An empty entry
	 * yields "", which every caller treats as "no photo".
	 */
	private String photoPath(int pos) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery210785_photo_files);
		final String photoPath;
		if (!"".equals(photoFiles[pos])) {
			photoPath = "Gallery210785/gallery_1011208_796455_210785/" + photoFiles[pos];
		}
		else {
			photoPath = "";
		}
		return photoPath;
	}

	@SuppressLint("NewApi")
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.forceChooser()) {
				if (canSetWallpaper) {
					String photoPath = photoPath(position);
					if (photoPath != "") {
						// canSetWallpaper is true on this branch, so the copy always takes the
						// "wallpaper" name prefix.
						Uri uri = prepareWallpaperUri(position, canSetWallpaper);

						// See if there's an entry for photo resource in the
						// MediaStore.
						File shared = new File(uri.getPath());
						String path = shared.getAbsolutePath();
						// Looks for an existing MediaStore row whose DATA column equals the copy's
						// absolute path. A content Uri lets the receiving app read the image
						// through the grant flags below.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int media_id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(media_id));
						}
						else if (shared.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else {
							uri = null;
						}
						if (cursor != null) {
							cursor.close();
						}

						if (uri != null) {
							final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setAsIntent.setDataAndType(uri, "image/*");
							setAsIntent.putExtra("mimeType", "image/*");
							setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
							// The chooser is started in a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();

							try {
								startActivity(chooser);
							}
							catch (final ActivityNotFoundException e) {
								// Fall back on Wallpaper if there is no chooser.
								if (WallpaperSupport.hasFallback()) {
									WallpaperSupport.showFallback(this);
								}
								else {

									try {
										if (photoPath != "") {
											try {
												// Set before setStream so that the wallpaper-changed
												// broadcast triggered by this write produces the
												// success toast.
												wallpaperSetPending = true;
												final AssetManager assetManager = getResources().getAssets();
												final InputStream in = assetManager.open(photoPath);
												final WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(in);
												}
												finally {
													in.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (final IOException e1) {
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (final NullPointerException e2) {}
								}
							}
						}
					}
				}
			}
			else {
				// Platforms before Gingerbread skip the chooser, unless forceChooser is set, and
				// write the asset directly to the wallpaper.
				String photoPath = photoPath(position);
				if (photoPath != "") {
					try {
						wallpaperSetPending = true;
						AssetManager assetManager = getResources().getAssets();
						InputStream in = assetManager.open(photoPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(in);
						}
						finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public final void onPhotoClick(int index) {
		try {
			Class<?> detailClass = Class.forName("com.telnerix.wallpaperliverpool.Gallery210785_Content");
			if (detailClass != null) {
				Intent i = new Intent(this, detailClass);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("index_position", index);
				ActivityLauncher.start(this, i);
			}
		}
		catch (ClassNotFoundException e) {}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery210785_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored in onCreateContextMenu, not a fixed menu id.
		final int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION)
		{
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			if (canSetWallpaper)
			{
				// The request code and selected position are both needed later in
				// onRequestPermissionsResult.
				permissionRequestCode = 2;
				selectedPosition = position;

				int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permissionCheck != PackageManager.PERMISSION_GRANTED)
				{
					// Shows an explanation dialog first when the system says the user has denied
					// the permission before. The request is made only if the user presses OK.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
									ActivityCompat.requestPermissions(Gallery210785.this, permissions, permissionRequestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}
						};
						new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
					}
					else
					{
						String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
						// This literal must match permissionRequestCode and the case in
						// onRequestPermissionsResult.
						ActivityCompat.requestPermissions(this, permissions, 2);
					}
				}
				else
				{
					// Permission is already granted, so the wallpaper is set at once without a
					// round trip.
					setAsWallpaper(selectedPosition);
				}
				return true;
			}
			break;
		// Group 2 is never added to the menu by this code, and selecting it only returns true.
		case 2:
			break;
		case 3:
			if (canShare)
			{
				Intent shareIntent = null;
				if (canShare)
				{
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String shareFileName = photoPath(position);
					if (shareFileName != "")
					{
						// The share Uri points at the asset path through the app's own
						// FileAssetProvider authority, so nothing is copied to storage for
						// sharing.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnerix.wallpaperliverpool.provider.FileAssetProvider/" + shareFileName));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					else
					{
						shareIntent = null;
					}
				}
				if (shareIntent != null)
				{
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy. The receiver stays registered for the whole
		// activity lifetime, including while it is stopped.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
		if (themeColor == -1)
		{
			themeColor = ThemeColors.resolve(this);
		}
		setToolbarTitle(R.string.Gallery210785_activity_title);
		this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The span count is chosen so that each cell is at most a third of the shorter screen
			// side. For 1080x1920, maxdim is 360, giving 3 columns of 360 px. For 1920x1080,
			// maxdim is 360 and 1920/360 is about 5.33, which rounds up to 6 columns of 320 px.
			int maxdim = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			double dWidth = (double) display.getWidth() / maxdim;
			spanCount = display.getWidth() / maxdim;
			// Rounds the column count up when the width is not an exact multiple, so the columns
			// come out narrower rather than wider than maxdim.
			if (spanCount < dWidth)
			{
				++spanCount;
			}
			columnWidth = display.getWidth() / spanCount;
			this.recyclerView.setHasFixedSize(true);
			switch (layoutType)
			{
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			this.recyclerView.setLayoutManager(layoutManager);
			// The column width becomes the square thumbnail size applied in PhotoViewHolder.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == 1)
			{
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.f));
			}
			this.recyclerView.setAdapter(adapter);
		}
		AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode)
		{
		case 2:
			// An empty grantResults array means the request was cancelled, in which case nothing
			// happens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setAsWallpaper(selectedPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds the thumbnail-index string array to grid cells. Each cell's position is also the index
	 * passed to the click and context-menu handlers of the enclosing activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ImageLoader imageLoader = null;
		Resources resources;
		int photoFilesId = R.array.Gallery210785_photo_index_files;
		String[] photoFiles;
		private PhotoClickListener clickListener;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			/**
			 * The context-menu listener is attached only if at least one action is enabled, so
			 * otherwise a long press shows no empty menu. The thumbnail is forced to a
			 * thumbnailSize square.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				if (canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null)
				{
					// This may be RecyclerView.NO_POSITION if the holder is no longer bound, and
					// it is passed on unchanged.
					final int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as the menu item id and the action as the group id;
				// onContextItemSelected decodes both.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}

		}

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				// The index array is read here, while photoPath reads the full-size photo array
				// for the same position.
				String fileName = "Gallery210785/gallery_1011208_796455_210785/" + photoFiles[position];
				final ImageLoadCallback imageCallback = new ImageLoadCallback(photoHolder.thumbnail, fileName);
				// The tag records which file this possibly recycled view is waiting for. It is
				// cleared below when the cache supplies the drawable right away.
				photoHolder.thumbnail.setTag(fileName);
				// Returns a cached drawable at once if one is available. Otherwise the view keeps
				// its tag, and the image is left to the callback created above.
				BitmapDrawable cachedDrawable = imageLoader.load(fileName, imageCallback);
				if (cachedDrawable != null)
				{
					photoHolder.thumbnail.setImageDrawable(cachedDrawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The cell is inflated without attaching it to the parent; RecyclerView attaches it
			// itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbnailSize, clickListener);
		}

	}
}
