/*
 * Shows the contents of an archive as a browsable grid. setPath, or setOpenListener, opens the
 * archive on a background thread and may ask for a password first. An ArchiveOpenThread then loads
 * the archive into archiveFile and currentFile and posts a refresh to uiHandler. Moving between
 * folders changes currentFile, and reload turns that entry's children into ArchiveFileInfo items.
 * Tapping a file hands it to ExtractDialog together with uiHandler, whose message 1 caches the
 * extracted copy and opens it. runWithOptions extracts a selection with ExtractTask, and cleanup
 * deletes extracted copies and temp files and closes the archive unless an extraction is running.
 */
package com.pelvorix.android.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.ui.view.ToastUtil;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.FileTypeHelper;
import com.pelvorix.android.util.UiUtil;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.io.model.ArchiveEntryFile;
import com.file.android.filemanager.R;
import com.pelvorix.android.pop.Constants;
import com.pelvorix.android.pop.app.OpenIntentFactory;
import com.pelvorix.android.pop.app.compress.ExtractDialog;
import com.pelvorix.android.pop.app.compress.ExtractOptionsDialog;
import com.pelvorix.android.pop.app.compress.ExtractTask;
import com.pelvorix.android.pop.app.compress.ExtractTaskListener;
import com.pelvorix.android.pop.app.compress.PasswordDialog;
import com.pelvorix.android.pop.view.utils.OpenHelper;
import com.pelvorix.android.util.AppLog;
import com.pelvorix.android.util.EncodingList;
import com.pelvorix.android.widget.EmptyView;
import com.pelvorix.fs.impl.compress.ArchiveFileInfo;
import com.pelvorix.fs.util.FileUtil;
import com.pelvorix.io.archive.sevenzip.SevenZipLibrary;
import com.pelvorix.io.archive.sevenzip.reader.SevenZipArchive;

import app.core.BrowserState;
import app.core.ArchiveFactory;
import app.core.ArchiveEngines;
import app.core.Archive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveFileGridViewWrapper extends AbstractFileView {
	/**
	 * The opened archive. Each ArchiveOpenThread that is not cancelled replaces it, and
	 * closeArchive closes it without clearing the reference.
	 */
	private Archive archiveFile = null;
	/**
	 * Archive root path from getArchiveRootPath. reload builds currentPath from it, adding "*" and
	 * the entry path below the root.
	 */
	public String archiveFilePath = null;
	/**
	 * Set from the options dialog's applyToAll. When true, runWithOptions skips the dialog and
	 * reuses the saved extractMode and extractDestPath.
	 */
	private boolean useSavedOption = false;
	private int extractMode;
	private String extractDestPath;
	/**
	 * Maps an entry path inside the archive to its extracted copy, so a second tap opens the copy
	 * without extracting again. cleanup deletes these files.
	 */
	private Map<String, File> extractedFiles = new HashMap<String, File>(10);
	/**
	 * Entry path of the latest file handed to ExtractDialog. Handler message 1 stores its result
	 * under this key, so only the most recent pending extraction is tracked.
	 */
	private String pendingPath = "";

	public String defaultEncoding = EncodingList.ENCODINGS[0];

	private ArchiveOpenListener openListener;

    private EmptyView emptyView = null;
	private File currentFile;

	private SparseBooleanArray selectedPositions = new SparseBooleanArray();

	private ExtractDialog extractDialog;
	private PasswordDialog passwordDialog;

	/**
	 * True between ExtractTask's onStart and onFinish. While it is set, cleanup leaves the archive
	 * open.
	 */
	protected boolean extracting = false;
	/**
	 * Stored only after a password passes checkPassword. It is then applied on open and passed to
	 * ExtractDialog and ExtractTask.
	 */
	protected String password;
	/**
	 * The latest open worker. Starting a new open cancels it, so its late result is discarded.
	 */
	private ArchiveOpenThread workerThread = null;

	private Handler uiHandler;

	public ArchiveFileGridViewWrapper(Activity mainActivity, BrowserState state, FileViewListener fileViewListener) {
		super(mainActivity, state, fileViewListener, false);

		// Routes grid taps to onItemClick with the item at the tapped position.
		setItemClickListener(new FeaturedGridViewWrapper.OnItemClickListener() {

			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {

				ArchiveFileGridViewWrapper.this.onItemClick(getItem(position), view, position);
			}
		});

		// what: 0 = refresh, 1 = extracted file ready to open, 2 = error message
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A NullPointerException in any branch, for example from a message without obj, is
				// caught and ignored.
				try {
					if (1 == msg.what) {
						if (extractDialog != null) {
							extractDialog.dismiss();
						}
						// The copy is keyed by the entry that was pending when the extraction
						// began, then opened with another app.
						extractedFiles.put(pendingPath, new File(msg.obj.toString()));
						openFileExternal(msg.obj.toString());
					} else if (2 == msg.what) {
						ToastUtil.show(context, msg.obj.toString(), Toast.LENGTH_SHORT);
						notifyDataChanged();
					} else if (msg.what == 0) {
						// ArchiveOpenThread sends this once currentFile is set, so the listing is
						// rebuilt on the UI thread.
						refresh();
					}
				} catch (NullPointerException e) {
				}
			}
		};

		emptyView = new EmptyView(context) {
		};
	}

	/**
	 * Returns true when it has taken over starting the worker. That happens either by showing a
	 * password prompt or, if the probed archive proves unencrypted, by starting ArchiveOpenThread
	 * itself. Returns false when the format is not flagged as encrypted or the probe fails,
	 * leaving the caller to start the worker. The dialog is posted to the UI thread because this
	 * runs on a background thread.
	 */
	private boolean promptPasswordIfEncrypted(final String archivePath) {
		boolean encrypted = FileTypeHelper.supportsEncryption(archivePath);
		// A .rar path that the type check did not flag is probed with the SevenZip reader to see
		// whether it is encrypted.
		if (!encrypted && archivePath.toLowerCase().endsWith(".rar")) {
			encrypted = new SevenZipArchive(archivePath, "AUTO", null).isEncrypted();
		}

		if (encrypted) {
			try {
				// This probe archive is used only for isEncrypted and checkPassword. It is never
				// stored in archiveFile.
				final Archive archive = ArchiveFactory.open(archivePath, defaultEncoding, true);
				if (archive.isEncrypted()) {
					UiUtil.runOnUi(new Runnable() {
						@Override
						public void run() {
							final PasswordDialog passwordPrompt = new PasswordDialog(context, false, true);
							passwordPrompt.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String pass = passwordPrompt.getPassword();
									// A wrong password keeps the dialog open with a toast, so the
									// user can retry. Only an accepted password starts the worker.
									if (archive.checkPassword(pass)) {
										password = pass;
										passwordPrompt.dismiss();
										workerThread = new ArchiveOpenThread();
										workerThread.start();
									} else {
										ToastUtil.show(context, R.string.msg_wrong_password, Toast.LENGTH_LONG);
									}
								}
							});
							passwordPrompt.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									passwordPrompt.dismiss();
									// Cancelling the prompt closes the whole view instead of
									// leaving an empty listing.
									FileExplorerActivity.getInstance().closeView(ArchiveFileGridViewWrapper.this);
								}
							});
							passwordPrompt.show();
						}
					});
				} else {
					workerThread = new ArchiveOpenThread();
					workerThread.start();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// The caller's worker then opens the archive and shows why it failed.
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void setPath(String path, TypedMap extra) {
		// Same archive root: this only moves within the already open archive, without reopening
		// it.
		if (currentPath != null && AppTypeChecker.getArchiveRootPath(currentPath).equals(AppTypeChecker.getArchiveRootPath(path))) {
			currentPath = path;
			try {
				// The archive's root path maps to the entry "/".
				String entryPath = AppTypeChecker.isArchiveRootPath(path) ? "/" : AppTypeChecker.getEntryPathInArchive(path);
				if (archiveFile == null)
					return;
				ArchiveEntryFile file = archiveFile.getEntry(entryPath);
				if (file != null)
					currentFile = file;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			refresh();
			if (pathListener != null) {
				pathListener.onPathChanged(getCurrentPath(), true);
			}
			return;
		}
		// A different archive is opening, so the dialog bound to the old archiveFile is dropped
		// and rebuilt on the next tap.
		if (extractDialog != null) {
			extractDialog = null;
		}
		archiveFilePath = AppTypeChecker.getArchiveRootPath(path);
		currentPath = path;
		if (pathListener != null) {
			pathListener.onPathChanged(getCurrentPath(), true);
		}
		showMessage(getString(R.string.wait_loading_file));
		// The in-flight worker is cancelled so its result cannot overwrite the archive being
		// opened now.
		if (workerThread != null) {
			workerThread.cancel();
		}
		if (archiveFile != null) {
			cleanup();
		}
		final String archivePath = AppTypeChecker.getArchiveFilePath(archiveFilePath);
        // Runs on a background thread because the encryption probe opens the file.
        new Thread(new Runnable() {
            @Override
            public void run() {
				// If the helper already showed a prompt or started a worker, no second worker is
				// started.
				if (promptPasswordIfEncrypted(archivePath)) return;

				workerThread = new ArchiveOpenThread();
				workerThread.start();
            }
        }).start();
	}

	/**
	 * Moves to an entry without refreshing. A missing entry leaves the position unchanged.
	 * currentPath becomes the entry's absolute path rather than the "*" form that reload builds.
	 */
	public void setCurrentArchiveEntry(String entryPath) {
		try {
			File file = archiveFile.getEntry(entryPath);
			if (file != null) {
				currentFile = file;
				currentPath = file.getAbsolutePath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the listener, then reopens the archive at archiveFilePath with the same sequence
	 * as setPath's new-archive branch.
	 */
	public void setOpenListener(ArchiveOpenListener listener) {
		openListener = listener;

		showMessage(getString(R.string.wait_loading_file));
		if (workerThread != null) {
			workerThread.cancel();
		}
		if (archiveFile != null) {
			cleanup();
		}
		final String archivePath = AppTypeChecker.getArchiveFilePath(archiveFilePath);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (promptPasswordIfEncrypted(archivePath))
					return;

				workerThread = new ArchiveOpenThread();
				workerThread.start();
			}
		}).start();
	}

	/**
	 * Cancellation is cooperative. The flag is checked between steps, and a cancelled worker
	 * returns without posting a refresh or an error.
	 */
	class ArchiveOpenThread extends Thread {
		boolean cancelled = false;

		@Override
		public void run() {
			// A null engine lets ArchiveFactory choose one.
			openArchive(AppTypeChecker.getArchiveFilePath(archiveFilePath), null);
		}

		private void openArchive(String path, String forceLibrary) {
			try {
				// A cancelled worker leaves archiveFile to the open that replaced it.
				Archive archive = ArchiveFactory.open(path, defaultEncoding, true, forceLibrary);
				if (cancelled)
					return;
				// Assigned before open() so that deleteTempDirectory works on this archive's temp
				// folder.
				archiveFile = archive;
				deleteTempDirectory();
				if (cancelled)
					return;

				if (password != null) {
					archive.setPassword(password);
				}
				archive.open();

				// A worker cancelled after open() closes the archive it just opened.
				if (cancelled) {
					archive.close();
					return;
				}
				// Opens at the entry that currentPath names, else at the root.
				currentFile = archive.getEntry(AppTypeChecker.getEntryPathInArchive(currentPath));
				if (currentFile == null)
					currentFile = archive.getRootEntry();
				if (cancelled)
					return;
				uiHandler.sendEmptyMessage(0);
			} catch (Throwable e) {
				AppLog.error("ArchiveFileGridViewWrapper", "Failed to open the archive file: " + path, e);
				if (cancelled) {
					return;
				}

				// The error text picks a fallback. For example, "NOT_SUPPORTED_ENC_ALG" retries
				// with the SEVEN_ZIP engine when the full 7-Zip library is supported, and is
				// otherwise replaced by localized text. The "_STRENGTH" test is needed because
				// that name contains the shorter one.
				String msg = e.getMessage();
				if (msg != null) {
					if (msg.contains("NOT_SUPPORTED_ENC_ALG") && !msg.contains("NOT_SUPPORTED_ENC_ALG_STRENGTH")) {
						if (SevenZipLibrary.isSupported(null, SevenZipLibrary.LIB_FULL)) {
							// Each nested openArchive call runs its own finally block, so a retry
							// posts the listener callbacks once more.
							openArchive(path, ArchiveEngines.SEVEN_ZIP);
							return;
						}
						msg = msg.replaceAll("NOT_SUPPORTED_ENC_ALG", getString(R.string.msg_not_supported_crypto_alg));
					} else if (msg.contains("NOT_SUPPORTED_ENC_ALG_STRENGTH")) {
						msg = msg.replaceAll("NOT_SUPPORTED_ENC_ALG_STRENGTH", getString(R.string.msg_not_supported_crypto_alg_strength));
					} else if (msg.contains("not a WinZip AES")) {
						if (SevenZipLibrary.isSupported(null, SevenZipLibrary.LIB_FULL)) {
							openArchive(path, ArchiveEngines.SEVEN_ZIP);
							return;
						}
						msg = getString(R.string.msg_not_supported_crypto_alg);
					} else if (msg.contains("rarEncryptedException")) {
						if (SevenZipLibrary.isSupported(null, SevenZipLibrary.LIB_FULL)) {
							// For RAR encryption, the password prompt is tried first. The 7-Zip
							// retry happens only if the prompt did not take over.
							if (promptPasswordIfEncrypted(path)) {
								return;
							}
							openArchive(path, ArchiveEngines.SEVEN_ZIP);
							return;
						}
						msg = getString(R.string.msg_not_supported_crypto_alg);
					} else if (msg.contains("Permission denied") && !AppTypeChecker.isSystemPath(path)) {
						msg = getString(R.string.permission_denied_compress_decompress);
					}
				}
				// A null message becomes the generic operation-error text. In every case ": " plus
				// the archive path is appended.
				msg = (msg == null ? getString(R.string.msg_operation_exception) : msg) + ": " + path;

				uiHandler.sendMessage(uiHandler.obtainMessage(2, msg));
			} finally {
				// Listener callbacks run on the main thread after success, failure or cancellation
				// alike.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (openListener != null) {
							openListener.onArchiveOpened(ArchiveFileGridViewWrapper.this);
						}
						if (finishListener != null) {
							finishListener.onLoadFinished(ArchiveFileGridViewWrapper.this, true);
						}
					}
				});
			}
		}

		/**
		 * Only sets the flag. The thread is not interrupted, so an open already in progress runs
		 * to its end.
		 */
		protected void cancel() {
			cancelled = true;
		}
	}

	/**
	 * A file with a built-in opener and category -1 opens in the built-in viewer. Otherwise an
	 * intent is built: internally handled types start it directly, and any other type clears its
	 * component and goes through a chooser. ActivityNotFoundException shows the app-type error,
	 * and other failures show their message.
	 */
	private void openFileExternal(String path) {
		try {
			if (AppTypeChecker.hasBuiltinOpener(path)) {
				if (FileTypeHelper.getFileCategory(path) == -1) {
					Activity activity = getActivity();
					if (activity != null) {
						OpenHelper.openWithBuiltin(activity, path);
					}
					return;
				}
			}

			final Intent intent = OpenIntentFactory.createOpenIntent(context, path);
			if (intent == null) {
				ToastUtil.show(context, getText(R.string.app_type_error), Toast.LENGTH_SHORT);
			} else {
				if (FileTypeHelper.isHandledInternally(path)) {
					startIntent(intent);
				} else {
					intent.setComponent(null);
					Activity activity = getActivity();
					if (activity != null) {
						OpenHelper.chooseAndOpen(activity, intent, path);
					}
				}
			}
		} catch (Exception e) {
			if (e instanceof ActivityNotFoundException) {
				ToastUtil.show(context, getText(R.string.app_type_error), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(context, getText(R.string.msg_operation_exception) + ":" + e.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public FileInfo getParentFileEntry() {
		// Returns null at the root "/". Otherwise it delegates to navigateUp, so asking for the
		// parent also moves the view up one level.
		if (currentFile == null || "/".equals(currentFile.getPath())) {
			return null;
		}
		return navigateUp();
	}

	@Override
	public FileInfo navigateUp() {
		if (currentFile == null || "/".equals(currentFile.getPath())) {
			return null;
		}
		currentFile = currentFile.getParentFile();
		refresh();
		if (pathListener != null) {
			pathListener.onPathChanged(getCurrentPath(), true);
		}
		// Moves currentFile up one level first, then returns that new folder wrapped.
		return new ArchiveFileInfo(currentFile);
	}

	@Override
	public void refresh() {
		reload(false);
	}

	@Override
	public void reload(boolean disableCache) {
		// Before the first successful open there is no entry to list.
		if (currentFile == null) {
			return;
		}

		if (currentFile == null || "/".equals(currentFile.getPath())) {
			currentPath = archiveFilePath;
		} else {
			currentPath = archiveFilePath + "*" + currentFile.getPath();
		}

		// Selections are cleared because their positions refer to the old list.
		selectedPositions.clear();
		fileList.clear();
		File[] files = currentFile.listFiles();
		List<FileInfo> newFileList = new ArrayList<FileInfo>();
		for (File file : files) {
			newFileList.add(new ArchiveFileInfo(file));
		}
		showFileList(newFileList);
		notifyDataChanged();
	}

	@Override
	public boolean isVisible() {
		return contentView.getVisibility() == View.VISIBLE;
	}

	protected void showFileList(List<FileInfo> newFileList) {
		notifyDataChanged();
		setItems(newFileList);
		// The empty-list message depends on the path. A Bluetooth path gets its own message, other
		// network paths a generic one, and local paths report either unmounted storage or an empty
		// folder.
		if (fileList.size() == 0) {
			if (AppTypeChecker.isNetworkPath(getCurrentPath())) {
				if (AppTypeChecker.isBluetoothPath(getCurrentPath()))
					showMessage(R.string.list_empty_bt);
				else
					showMessage(R.string.list_empty);
			} else {
				String extstorageState = Environment.getExternalStorageState();
				if (!(Environment.MEDIA_MOUNTED.equals(extstorageState)))// sdcard
				{
					showMessage(R.string.sdcard_unmounted);
				} else {
					showMessage(R.string.folder_empty);
				}
			}
		} else {
			onListChanged(fileList);
		}
	}

	@Override
	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Directories are entered and nested archives are refused. A file already extracted opens from
	 * the cache, and any other file goes to ExtractDialog, with a password prompt when one is
	 * needed.
	 */
	protected void onItemClick(FileInfo finfo, View view, int position) {
		File selectedFile = ((ArchiveFileInfo)finfo).getFile();
		String entryPath = selectedFile.getPath();
		if (selectedFile.isDirectory()) {
			currentFile = selectedFile;

			refresh();
			if (pathListener != null) {
				pathListener.onPathChanged(getCurrentPath(), true);
			}
		} else {
			if (FileTypeHelper.isArchiveName(selectedFile.getName())) {
				ToastUtil.show(context, getText(R.string.msg_can_not_open_nested_zip), Toast.LENGTH_SHORT);
				return;
			}

			final File extractedCopy = extractedFiles.get(entryPath);
			if (extractedCopy == null) {
				pendingPath = entryPath;

				if (extractDialog == null) {
					// Created once per archive and reused. setPath drops it when a different
					// archive is opened.
					extractDialog = new ExtractDialog(this, context, uiHandler, archiveFile);
				}

				ArchiveEntryFile entry = (ArchiveEntryFile) selectedFile;

				extractDialog.setEntryPath(pendingPath);
				extractDialog.setEntry(entry);

				// With a known archive password, extraction starts without prompting.
				if (password != null) {
					extractDialog.setPassword(password);
					if (UiUtil.isActivityAlive(context)) {
						extractDialog.show();
					}
				} else {
					// Created once and reused. Its OK button passes the typed password to the
					// extract dialog and shows that dialog.
					if (passwordDialog == null) {
						passwordDialog = new PasswordDialog(context, false, true);
						passwordDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								extractDialog.setPassword(passwordDialog.getPassword());

								if (UiUtil.isActivityAlive(context)) {
									extractDialog.show();
								}
								passwordDialog.dismiss();
							}
						});
						passwordDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								passwordDialog.dismiss();
							}
						});
					}

					// The prompt appears only for an encrypted entry, and only when the extract
					// dialog needs a password or the prompt holds none yet.
					if (entry.isEncrypted() && (extractDialog.isPasswordRequired() || !passwordDialog.hasPassword())) {
						passwordDialog.show();
					} else if (UiUtil.isActivityAlive(context)) {
						extractDialog.show();
					}
				}
			} else {
				openFileExternal(extractedCopy.getAbsolutePath());
			}
		}
	}

	private void deleteTempDirectory() {
		if (archiveFile == null)
			return;

		// One temp folder per archive: TEMP_PATH, then "/", then the escaped, normalized archive
		// path.
		String tmpDir = Constants.TEMP_PATH + "/" + AppTypeChecker.escapeFileName(AppTypeChecker.normalizePath(archiveFile.getFilePath()));
		FileUtil.delete(FileUtil.toFileObject(tmpDir));
	}

	public void runWithOptions(final List<FileInfo> selectedList, final boolean copy) {
		// The selection is cleared before extraction. The caller's list is what gets extracted.
		clearSelection();

		final String archivePath = AppTypeChecker.getArchiveFilePath(archiveFilePath);
		if (useSavedOption) {
			startExtractTask(selectedList, copy);
		} else {
			new ExtractOptionsDialog(context, true, archivePath, defaultEncoding, null, new ExtractOptionsDialog.OnOptionsChosenListener() {

				@Override
				public void onOptionsChosen(ExtractOptionsDialog dialog, ExtractOptionsDialog.ExtractOptions option) {
					if (option == null) {
						return;
					}

					File zipFile = new File(archivePath);

					useSavedOption = option.applyToAll;
					extractMode = option.mode;

					// Mode 3 uses the chosen folder and mode 1 uses the archive's own folder. Any
					// other mode uses a folder next to the archive named from getBaseName of its
					// path.
					if (3 == extractMode) {
						extractDestPath = option.destPath;
					} else if (1 == extractMode) {
						extractDestPath = zipFile.getParent();
					} else {
						extractDestPath = zipFile.getParent() + "/" + FileUtil.getBaseName(archivePath);
					}

					startExtractTask(selectedList, copy);
				}
			}).showDialog();
		}
	}

	private void startExtractTask(final List<FileInfo> selectedList, final boolean copy) {
		String archivePath = AppTypeChecker.getArchiveFilePath(archiveFilePath);
		List<String> subPaths = new ArrayList<String>();
		for (int i = 0; i < selectedList.size(); i++) {
			// ExtractTask receives each selected item's full path.
			subPaths.add(selectedList.get(i).getFullPath());
		}

		ExtractTask task = new ExtractTask(this, context, archivePath, defaultEncoding, extractDestPath, password, subPaths, copy, true, extractMode, null);
		task.setListener(new ExtractTaskListener() {

			@Override
			public void onStart() {
				extracting = true;
			}

			@Override
			public void onFinish() {
				extracting = false;
				// Closes the archive if shouldCloseArchive agrees, because cleanup skipped closing
				// while extracting was set.
				if (shouldCloseArchive()) {
					closeArchive();
				}
			}
		});

		task.execute();
	}

	@Override
	public void release() {
		cleanup();
		super.release();
	}

	private void cleanup() {
		// Order: extracted copies, then the temp folder, then a temporary archive file, then the
		// archive itself.
		for (File f : extractedFiles.values()) {
			if (f.exists())
				f.delete();
		}
		extractedFiles.clear();

		deleteTempDirectory();

		boolean isTmpFile = false;

		Activity activity = getActivity();
		if (activity != null) {
			// When the activity's intent marks the archive as a temporary file, the archive and
			// its parent folder are deleted. File.delete removes the folder only if it is empty.
			isTmpFile = activity.getIntent().getBooleanExtra("isTmpFile", false);
		}

		if (isTmpFile) {
			String filePath = AppTypeChecker.getArchiveFilePath(archiveFilePath);

			if (filePath == null)
				return;

			File file = new File(filePath);
			file.delete();
			file.getParentFile().delete();
		}

		if (!extracting) {
			closeArchive();
		}
	}

	protected void closeArchive() {
		// Stops work, clears the cache and closes the archive. A close failure is only printed.
		if (archiveFile != null) {
			archiveFile.stop();
			archiveFile.clearCache();
			try {
				archiveFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public Archive getArchiveFile() {
		return archiveFile;
	}

	/**
	 * Implemented by callers of setOpenListener. It is called on the main thread after each open
	 * attempt, whether the open succeeded or failed.
	 */
	public interface ArchiveOpenListener {
		void onArchiveOpened(ArchiveFileGridViewWrapper view);
	}
}
