/*
 * Scans two dated folder trees, a storage folder and a recycle folder, on a background thread and
 * publishes the results on the default EventBus. Each date-named subfolder becomes a FileGroup
 * holding a FileItem for each child whose store path resolves, with an item type chosen from that
 * path's extension. scanOfFile points the fields at fresh lists first, fills them from the worker
 * thread, then posts both lists wrapped as typed groups. Only the Application passed to the first
 * initInstance call is kept.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.app.Application;
import android.content.Context;
import android.media.ExifInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FileScanner {

	private static FileScanner instance;

	private Context context;
	
	private List<FileGroup> storageGroups;
	private List<FileGroup> recycleGroups;

    private FileScanner(Application context) {
    	this.context = context;
    }

    /**
     * Creates the single instance on the first call; later calls return that instance and ignore
     * their argument.
     */
    public static FileScanner initInstance(Application context){
    	if(instance == null){
    		instance = new FileScanner(context);
    	}
    	return instance;
    }
    
    public void scanOfFile(){
    	final List<FileGroup> storage = new ArrayList<FileGroup>();
    	final List<FileGroup> recycle = new ArrayList<FileGroup>();
    	// The fields refer to these lists before the worker fills them, so a reader may see them
    	// partly filled until the event is posted.
    	storageGroups = storage;
    	recycleGroups = recycle;
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				File sourceDir = new File(ApkPathConstants.STORAGE_PATH);
				if (sourceDir.exists()) {
					File[] fs = sourceDir.listFiles();
					// Storage is scanned with type 1 and recycle with type 0; the number is passed
					// on to RecycleStore.getStorePath, and the same numbers tag the posted groups
					// below.
					List<FileGroup> storageFileList = collectGroups(fs, 1);
					storage.addAll(storageFileList);
				}
				sourceDir = new File(ApkPathConstants.ROOT_PATH + "Recycle");
				if (sourceDir.exists()) {
					File[] fs = sourceDir.listFiles();
					recycle.addAll(collectGroups(fs, 0));
				}
				
				// The recycle group (0) is added before the storage group (1), so subscribers
				// receive them in that order.
				List<TypedDataGroup> tvList = new ArrayList<TypedDataGroup>();
				TypedDataGroup tv = new TypedDataGroup(0);
				tv.setaDataList(recycle);
				
				TypedDataGroup tv1 = new TypedDataGroup(1);
				tv1.setaDataList(storage);
				
				tvList.add(tv);
				tvList.add(tv1);
				
				BusBeanList bbl = new BusBeanList(tvList);
				
				EventBus.getDefault().post(bbl);
			}
		}).start();
    }
    
    /**
     * Builds one group per date-named folder in fs and returns an empty list for null input; a
     * folder is dropped if its name does not parse as a date, if it has no children, or if every
     * child resolves to an empty store path.
     */
    private List<FileGroup> collectGroups(File[] fs, int type){
    	List<FileGroup> groups = new ArrayList<FileGroup>();
    	if (fs == null)
    		return groups;
    	for (File file : fs) {
    		String 	fName = file.getName();
			Date date = DateTimeUtils.getDateFromFormatString(fName);
			if (date == null)
				continue;
			
			FileGroup fg = new FileGroup();
			Calendar calendar = Calendar.getInstance();
	    	calendar.setTime(date);
	    	fg.setStoreDate(calendar);
			// An OutOfMemoryError inside one folder discards only that folder's group, and the
			// loop moves on to the next folder.
			try {
				File[] children = file.listFiles();
				if (children == null || children.length <= 0){ 
					continue;
				}
				List<FileItem> fileList = new ArrayList<FileItem>();
				for (File child : children) {
					String childPath = child.getPath();
					// Keeps the text after the last underscore, so a child path dir/123_photo.jpg
					// yields photo.jpg; a path without underscores is kept whole.
					String[] n = childPath.split("_");
					childPath = n[n.length - 1];
					// The resolved store path, not the child's own name, decides the file type
					// below, while the FileItem keeps the child's real path.
					childPath = RecycleStore.getStorePath(context, fName, childPath, type);
					if (childPath.equals(""))
						continue;
					FileItem info = new FileItem();
					info.setChecked(false);
					info.setFilePath(child.getPath());
					info.setDateString(fName);
					int type0 = this.getFileType(childPath);
					// Maps getFileType codes to item types: image 0 to 0, document 2 to 4, audio 3
					// to 2 or 3, and video 4 to 1; codes 1 and 5 leave the type unset, but the
					// item is still added.
					switch (type0) {
					case 0:
						String filePath = child.getPath();
						try { 
							ExifInterface exifInterface = new ExifInterface(filePath);
							// Only the 90, 180 and 270 degree orientations set both orientation
							// and rotation; any other value, including the default 0, gives
							// rotation 0 and leaves orientation unset.
							int cameraRotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
							if (cameraRotation == ExifInterface.ORIENTATION_ROTATE_90) {
								info.setOrientation(cameraRotation);
								info.setRotate(90);
							} else if (cameraRotation == ExifInterface.ORIENTATION_ROTATE_180) {
								info.setOrientation(cameraRotation);
								info.setRotate(180);
							} else if (cameraRotation == ExifInterface.ORIENTATION_ROTATE_270) {
								info.setOrientation(cameraRotation);
								info.setRotate(270);
							} else {
								info.setRotate(0);
							}
							info.setType(0);
						} catch (Exception e) { 
							// 无法读取方向信息时仍保留该文件，但不设置类型
						}
						break;
					case 2:
						info.setType(4);
						break;
					case 3:
						// Audio whose store path lies under this voice-notes folder gets its own
						// type, 2, apart from other audio.
						if (childPath.contains("/WhatsApp/Media/WhatsApp Voice Notes")) {
							info.setType(2);
						} else
							info.setType(3);
						break;
					case 4:
						try { 
							info.setType(1);
						} catch (Exception e) {
						}
						break;
					}
					fileList.add(info);
				}
				if (fileList.size() > 0) {
					fg.addContent(fileList);
					groups.add(fg);
				}
			} catch (OutOfMemoryError e) {
				continue;
			}
    	}
    	return groups;
    }
    
    /**
	 * 获取文件类型：0:图片、1:安装包及未识别类型、2:档案、3:音频、4:视频、5:dat/zip/7z
	 * 
	 * @param fileName 文件名
	 * @return 文件类型编号
	 */
	private int getFileType(String fileName) {
		// Extensions are matched case-insensitively and checked in order, so Photo.JPG gives 0,
		// and a name with no listed extension falls back to 1, the same code as .apk.
		int extention;
		if (fileName.toLowerCase().endsWith(".apk")) {
			extention = 1;
		} else if (fileName.toLowerCase().endsWith(".jpg")
				|| fileName.toLowerCase().endsWith(".png")
				|| fileName.toLowerCase().endsWith(".jpeg")
				|| fileName.toLowerCase().endsWith(".bmp")) {
			extention = 0;
		} else if (fileName.toLowerCase().endsWith(".doc")
				|| fileName.toLowerCase().endsWith(".docx")
				|| fileName.toLowerCase().endsWith(".xls")
				|| fileName.toLowerCase().endsWith(".xlsx")
				|| fileName.toLowerCase().endsWith(".ppt")
				|| fileName.toLowerCase().endsWith(".pptx")
				|| fileName.toLowerCase().endsWith(".txt")
				|| fileName.toLowerCase().endsWith(".rtf")
				|| fileName.toLowerCase().endsWith(".chm")
				|| fileName.toLowerCase().endsWith(".epub")
				|| fileName.toLowerCase().endsWith(".pdf")
				|| fileName.toLowerCase().endsWith(".csv")

		) {
			extention = 2;
		} else if (fileName.toLowerCase().endsWith(".ogg")
				|| fileName.toLowerCase().endsWith(".amr")
				|| fileName.toLowerCase().endsWith(".wma")
				|| fileName.toLowerCase().endsWith(".opus")
				|| fileName.toLowerCase().endsWith(".wav")
				|| fileName.toLowerCase().endsWith(".aac")
				|| fileName.toLowerCase().endsWith(".mp3")
				|| fileName.toLowerCase().endsWith(".au")) {
			extention = 3;
		} else if (fileName.toLowerCase().endsWith(".3gp")
				|| fileName.toLowerCase().endsWith(".rm")
				|| fileName.toLowerCase().endsWith(".rmvb")
				|| fileName.toLowerCase().endsWith(".m4v")
				|| fileName.toLowerCase().endsWith(".avi")
				|| fileName.toLowerCase().endsWith(".mp4")
				|| fileName.toLowerCase().endsWith(".mkv")
				|| fileName.toLowerCase().endsWith(".wmv")
				|| fileName.toLowerCase().endsWith(".divx")) {
			extention = 4;
		} else if (fileName.toLowerCase().endsWith(".dat")
				|| fileName.toLowerCase().endsWith(".zip")
				|| fileName.toLowerCase().endsWith(".7z")) {
			extention = 5;
		} else
			extention = 1;

		return extention;
	}
    
}
