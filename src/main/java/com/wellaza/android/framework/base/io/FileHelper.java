/*
 * Static file-system utilities that read, write, append, copy, move, delete, size and zip files
 * named by path strings. Most methods report failure by returning false, null or -1 and printing
 * the stack trace; zipFiles alone throws on purpose, an IllegalArgumentException for missing
 * arguments. Folder creation is recursive: createFolder walks up the path with ConvFileFormat and
 * GetDirectoryName until it reaches an existing folder, and getFileOutStream, writeFile and
 * zipFiles depend on it. Deletion recurses too, with deleteAllFile and deleteFolder calling each
 * other for subfolders.
 */
package com.wellaza.android.framework.base.io;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {
	/**
	 * Separator used to split a path into its folder part and its name; it is a forward slash
	 * whatever File.separator is.
	 */
	public static final String PATH_SYMBOL = "/";
	/**
	 * Buffer size in bytes for every copy loop in this class.
	 */
	private static final int READ_LEN = 1024;
	
	public static String readText(String filename, String encoding) {
		// Reads the whole file into memory and decodes it with the given charset name. Returns
		// null if the file does not exist or a read fails; an unknown encoding also ends up in the
		// IOException handler, because UnsupportedEncodingException is an IOException.
		String result = null;
		File file = new File(filename);
		if(file.exists() == true) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				byte[] buffer = new byte[READ_LEN];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = -1;
				while((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				baos.flush();
				is.close();
				baos.close();
				
		        System.gc(); 
				result =  new String(baos.toString(encoding));
			} catch (IOException e) {
				e.printStackTrace();
				if (is != null) {
					try {
						is.close();
					} catch (IOException e2) {
						//nothing;
					}
				}
			}	
		}
		return result;
	}
	

	/** 
	 * 删除单个文件
	 *  
	 * @param filePathAndName
	 *            String 文件路径及名称 如c:/fqf.txt
	 */ 
	public static boolean deleteFile(String filePathAndName) { 
		// Returns true only when the path names an existing regular file; the delete() result is
		// not checked, so true means the file was there. A directory path returns false.
		boolean bea = false; 
		try { 
			String filePath = filePathAndName; 
			File myDelFile = new File(filePath); 
			if (myDelFile.isFile() && myDelFile.exists()){
				myDelFile.delete(); 
				bea = true; 
			}
		} catch (Exception e) { 
		} 
		return bea; 
	} 

	/** 
	 * 删除文件夹里面的所有文件 
	 *  
	 * @param path
	 *            String 文件夹路径 如 c:/fqf 
	 */ 
	public static boolean deleteAllFile(String path) { 
		// Empties a folder but keeps the folder itself: plain files are deleted and subfolders go
		// through deleteFolder, which calls back here first, so the two recurse to any depth.
		// Returns true only if at least one subfolder was found; a missing path gives false, and a
		// path naming a file deletes that file and returns the delete() result.
		boolean bea = false; 
		File file = new File(path); 
		if (!file.exists()) { 
			return bea; 
		} 
		if (!file.isFile()) { 
			String[] tempList = file.list(); 
			File temp = null; 
			for (int i = 0; i < tempList.length; i++) { 
				// Prevents a doubled separator when the path already ends with one, so "/a/" plus
				// "x" gives "/a/x".
				if (path.endsWith(File.separator)) { 
					temp = new File(path + tempList[i]); 
				} else { 
					temp = new File(path + File.separator + tempList[i]); 
				} 
				if (temp.isFile()) { 
					temp.delete(); 
				} 
				if (temp.isDirectory()) {
					deleteFolder(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					bea = true; 
				} 
			} 
			return bea; 
		}
		bea = file.delete();
		return bea; 
	} 

	/** 
	 * 删除文件夹 
	 *  
	 * @param folderPath
	 *            文件夹路径及名称 如c:/fqf 
	 */ 
	public static boolean deleteFolder(String folderPath) { 
		// The contents are cleared first because File.delete() only removes empty directories.
		// Returns true whenever nothing throws, whether or not the final delete succeeded.
		boolean z = false; 
		try { 
			deleteAllFile(folderPath); // 删除完里面所有内容 
			String filePath = folderPath; 
			filePath = filePath.toString(); 
			File myFilePath = new File(filePath); 
			myFilePath.delete(); // 删除空文件夹 
			z = true;
		} catch (Exception e) { 
		} 
		return z; 
	}

	/** 
	 * 以字符流形式追加字符串
	 *  
	 * @param strFilename
	 *          文件路径及文件名 如c:/fqf.txt 
	 * @param strBuffer
	 *          追加的内容字符串 
	 */
	public static boolean appendText(String strFilename, String strBuffer) {
		// Appends through a FileWriter, which uses the platform default charset. The result turns
		// false only when opening or writing fails; a failed createNewFile is only logged, because
		// FileWriter in append mode creates the file itself.
		boolean result = true;
		File file = new File(strFilename);
		if (file.exists() == false) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(file, true);
			fw.append(strBuffer);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e2) {
					//nothing;
				}
			}
		}
		return result;
	}
	
	/**
	 * 以字节流形式追加到文件
	 * @param path 文件路径及文件名 如c:/fqf.txt 
	 * @param is 待写入文件的输入流
	 * @return 操作结果
	 */
	public static boolean appendFile(String path, InputStream is) { 
		// Copies the remaining bytes of is onto the end of the file. The input stream is not
		// closed here, so it stays with the caller.
		boolean bea = false; 
		if (path == null || path.length() == 0 || is == null) { 
			return bea; 
		} 
		File file = new File(path); 
		try { 
			if (!file.exists()) { 
				file.createNewFile(); 
			} 
			if (file.exists()) { 
				PrintStream out = new PrintStream(new BufferedOutputStream( 
						new FileOutputStream(file, true))); 
				byte[] buffer = new byte[READ_LEN]; 
				int len = -1; 
				while ((len = is.read(buffer)) != -1) { 
					out.write(buffer, 0, len); 
				} 
				out.flush();
				out.close(); 
				// PrintStream swallows IOExceptions from write and close, so success has to be
				// read from checkError() after closing; the catch only sees failures from creating
				// or opening the file or from reading is.
				bea = !out.checkError(); 
			} 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		return bea; 
	} 
	
	/**
	 * 判断一个文件是否存在
	 * @param fileName 路径及文件名
	 * @return true exsit, false not exsits
	 */
	public static boolean isExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
	
	/** 
	 * 获取字节输出流 
	 * @param fileName 文件路径加文件名 如c:/fqf.txt 
	 * @return new FileOutputStream get success; 
	 *          null get error
	 */ 
	public static FileOutputStream getFileOutStream(String fileName, boolean forceNew) { 
		// With forceNew the old file is deleted first. Without it the returned stream still starts
		// empty, because FileOutputStream(file) opens in overwrite mode. Returns null when the
		// file cannot be created or opened.
		FileOutputStream fos = null; 
		File file = new File(fileName); 
		if (forceNew) { 
			if (file.exists()) { 
				file.delete(); 
			} 
		} 
		// The folder part keeps its trailing slash, so "a/b/c.txt" gives "a/b/". A name without
		// "/" gives "", which createFolder rejects, and the file is then created in the current
		// directory.
		String path = fileName.substring(0, fileName.lastIndexOf(PATH_SYMBOL) + 1); 
		createFolder(path);
		try { 
			file.createNewFile(); 
			fos = new FileOutputStream(file); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		return fos; 
	} 

	/** 
	 * 写入字节流文件
	 * @param fileName 文件路径加文件名 如c:/fqf.txt 
	 * @param is InputStream 写入文件的字节流 
	 * @return true 写入成功， false写入失败 
	 */ 
	public static boolean writeFile(String fileName, InputStream is) { 
		// Replaces the file with the full contents of is, creating missing parent folders first.
		// Returns false for an empty name or any I/O failure. The input is read to its end but
		// left open for the caller.
		boolean bea = false; 
		if (fileName == null || fileName.length() == 0) { 
			return bea; 
		} 
		File file = new File(fileName); 
		if (file.exists()) { 
			file.delete(); 
		} 
		try { 
			String path = fileName.substring(0, fileName.lastIndexOf(PATH_SYMBOL) + 1); 
			createFolder(path); 
			file.createNewFile(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
			return false; 
		} 
		FileOutputStream out = null;
		try { 
			out = new FileOutputStream(file); 
			byte[] buffer = new byte[READ_LEN]; 
			int len = -1; 
			while ((len = is.read(buffer)) != -1) { 
				out.write(buffer, 0, len); 
			} 
			out.flush();
			out.close();
	
			bea = true; 
		} catch (IOException e) { 
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					//nothing;
				}
			}
			e.printStackTrace(); 
		} 
		return bea;
	}

	/** 
	 * 复制单个文件
	 * @param oldPathFile 文件路径加文件名 如c:/fqf.txt 
	 * @param newPathFile 复制后路径加文件名 如：c:/fqf/fqf.txt 
	 * @return true 复制成功， false 复制失败 
	 */ 
	public static boolean copyFile(String oldPathFile, String newPathFile) { 
		// Overwrites newPathFile with the bytes of oldPathFile and returns false if the source is
		// missing or any step throws. No folders are created, so the destination folder must
		// already exist. The finally block also closes both streams on the failure paths.
		InputStream inStream = null;
		FileOutputStream fs = null;
		try { 
			int bytesum = 0; 
			int byteread = 0; 
			File oldfile = new File(oldPathFile); 
			if (oldfile.exists()) { // 文件存在时 
				inStream = new FileInputStream(oldPathFile); // 读入原文件
				fs = new FileOutputStream(newPathFile); 
				byte[] buffer = new byte[READ_LEN]; 
				while ((byteread = inStream.read(buffer)) != -1) { 
					bytesum += byteread; // 字节数 文件大小 
					fs.write(buffer, 0, byteread); 
				} 
				inStream.close(); 
				fs.close(); 
				return true; 
			} 
		} catch (Exception e) { 
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e2) {
					//nothing;
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e2) {
					//nothing;
				}
			}
		}
		return false; 
	} 

	/** 
	 * 移动文件到指定目录
	 * @param oldPathFile 如：c:/fqf.txt 
	 * @param newPathFile 如：d:/fqf.txt 
	 * @return true complete, false failure
	 */ 
	public static boolean moveFile(String oldPathFile, String newPathFile) { 
		// The source is deleted only after the copy succeeds, so a failed copy leaves the source
		// in place.
		boolean copySuccess = copyFile(oldPathFile, newPathFile); 
		if (copySuccess) {
			return deleteFile(oldPathFile); 
		} 
		return false;
	} 
	
	/**
	 * 获取文件大小
	 * @param filePathAndName
	 * @return
	 */
	public static long getFileSize(String filePathAndName) {
		// -1 marks a missing path or a directory, which keeps it apart from the 0 of an empty
		// file.
		File file = new File(filePathAndName);
        if(file.exists() && file.isFile())
            return file.length();
        else
        	return -1;
	}
	
	/**
	 * 根据文件的字节大小自动转化为kb或mb格式大小 
	 * @param size
	 * @return
	 */
	public static String formatFileSize(long size) {
		// Sizes under 1 MB (1,048,576 bytes) are shown in KB and larger ones in MB, both with two
		// decimals. For example, 1536 gives "1.50KB", 3,145,728 gives "3.00MB" and 512 gives
		// "0.50KB". String.format uses the default locale, so the decimal mark follows it.
		String fileSizeString = new String();
		if(size < 1024 * 1024) {
			float f = size / ((float)1024);
			fileSizeString = String.format("%.2fKB", f);
		} else {
			float f = size / ((float)1024 * 1024);
			fileSizeString = String.format("%.2fMB", f);
		}
		return fileSizeString;   
	}
	
	/**
	 * 文件重命名
	 * @param strOldName
	 * @param strNewName
	 * @return
	 */
	public static boolean renameFile(String strOldName, String strNewName) {
		boolean b = false;

		// Names that differ only in case count as the same and return false, and so does an
		// existing target; otherwise the result is what File.renameTo returns.
		if(!strOldName.equalsIgnoreCase(strNewName)) {
			File oldFile = new File(strOldName);
			File newFile = new File(strNewName);
			if(!newFile.exists())
				b = oldFile.renameTo(newFile);
			else
				b = false;
		}
		return b;
	}
	
	/**
	 * 功能：
	 * 	判断指定文件夹是否存在
	 * 参数：
	 *	[in]String folderPath, 文件夹路径名
	 * 返回值：
	 * boolean
	 * 	ture    该文件夹存在
	 *	false   该文件夹不存在
	 * 	
	 */
	public static boolean isExistFolder(String folderPath){
		// A null or blank path gives false. Otherwise this is File.exists(), so an existing plain
		// file also counts, and createFolder treats such a path as already created.
		boolean bRet = false;
		try{
			if ( (folderPath == null) || (folderPath.trim().equals("")) )
				return bRet;
			File fc = null;
			try{
				fc = new File(folderPath);
				bRet = fc.exists();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		finally{
			//nothing;
		}
		return bRet;
	}
	
	/**
	 * 功能：
	 * 判断文件夹名称的格式，如果结尾带“/”，则去掉结尾的“/”
	 * 参数：
	 * 	[in]String path, 待判断文件名
	 * 返回值：
	 *	符合要求的文件夹名称
	 *	
	 * */
	public static String ConvFileFormat(String path){
		String strPath = path;
		if(strPath == null)
			return strPath;
		// Only one trailing "/" is removed, so "a/b//" becomes "a/b/".
		if(strPath.endsWith("/")){
			strPath = strPath.substring(0, strPath.length() - 1);
		}
		return strPath;
	}
	
	/**
	 * 功能：
	 * 	按格式返回上一级目录
	 * 参数：
	 * 	[in]String path, 待处理的字符串，应该是文件夹的名称
	 * 返回值：
	 * 	符合以下格式要求的字符串"c:/temp/"
	 * */
	public static String GetDirectoryName(String path){
		// Keeps everything up to and including the last "/": "c:/temp/x" gives "c:/temp/", but
		// "c:/temp/" gives itself, which is why createFolder strips the trailing slash first.
		String strPath = null;
		if(path != null){
			int idxDir = path.lastIndexOf('/');
			//如果输入的参数中不含“/”，则这个语句的返回值为-1
			//不进行相应处理，返回strPath = null
			if(idxDir >= 0){
				strPath = path.substring(0, idxDir + 1);
			}
		}
		return strPath;
	}
	
	/**
	 * 功能：
	 * 	创建指定文件夹                      
	 * 参数：
	 * 	[in]String folderPath, 文件夹路径及名称 如c:/fqf
	 * 返回值：
	 * 	boolean
	 * 	ture    文件多创建成功
	 *	false   文件夹创建失败
	 * 
	 */
	public static boolean createFolder(String folderPath){
		// Recursion stops at the first ancestor that exists, or fails at a path with no "/". For
		// example, with only "/sd" present, "/sd/a/b" asks for "/sd/a/"; that call finds "/sd/"
		// and makes "/sd/a/", and then "/sd/a/b" is made. The mkdir result is not checked, so true
		// means every parent step returned true.
		boolean bRet = false;
		try{
			if (folderPath == null || folderPath.trim().equals(""))
				return bRet;
		
			//如果当前文件夹已经存在，则直接退出，不再处理
			if (isExistFolder(folderPath)){
				bRet = true;
				return bRet;
			}
		
			try{
				String strUpPath = ConvFileFormat(folderPath);
				//取得上一级目录的名称
				strUpPath = GetDirectoryName(strUpPath);
				if (strUpPath == null){
					bRet = false;
					return bRet;
				}
				else{
					if (!createFolder(strUpPath)){
						bRet = false;
						return bRet;
					}
				}
				File fc = null;
				fc = new File(folderPath);
				fc.mkdir();
				bRet = true;
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}finally{
			//nothing;
		}
		return bRet;
	}
	
	/**
	 * 
	 * @param dir
	 * @param fileter
	 * @return
	 */
	public static String[] getFiles(String dir, FilenameFilter fileter){
		// Returns bare names relative to dir, not full paths, or null when the folder is missing.
		// A null filter lists every entry.
		String[] flist = null;
		if(!FileHelper.isExistFolder(dir)) {
			return flist;
		}
		File file = new File(dir);
		flist = file.list(fileter);//过滤所需要的文件，如只需要.txt文件中
		return flist;
	}

	/**
	 * 功能：
	 * 	取得文件的字节流信息（用户需要自己处理字节流）
	 * 参数：
	 * 	[in]String fileName, 文件路径及名称 如c:/fqf
	 * 返回值：
	 * 	byte[]
	 */
	public static byte[] getFileBytes(String filePath){
		// Loads the whole file into one byte array, so a large file is held fully in memory.
		// Returns null when the file is missing or reading fails.
		byte[] result = null;
		//字节数组输出流
		ByteArrayOutputStream baos = null;
		//统一资源
		FileInputStream fis = null;
		if (isExists(filePath)) {
			try {
				//用来保存每次读取到的字节数组
				byte[] data = new byte[READ_LEN];
				//每次读取到数组data中的有效字符的个数
				int len = 0;
				baos = new ByteArrayOutputStream();
	
				File file = new File(filePath);
				//定义今要读取的file对象
				fis = new FileInputStream(file);
				//循环读取
				while ((len = fis.read(data, 0, data.length)) != -1) {
					//将当前读取的内容写入到baos中
					baos.write(data, 0, len);
				}
				result = baos.toByteArray();//将输出流中的内容转化为字节数组
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				//关闭资源
				if (baos != null) {
					try {
						baos.close();
						baos = null;
					} catch (Exception e2) {
						//nothing;
					}
				}
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (Exception e2) {
						//nothing;
					}
				}
			
			}
		} else {
			//nothing;
		}
		return result;
	}

	/**
	 * 功能：
	 * 	压缩多个文件
	 * 参数：
	 * 	[in]String path,       待压缩的文件列表所在的路径，压缩文件也保存在此路径下
	 * 	[in]String zipFile,    压缩后的文件名称，不带路径，如："test.zip"
	 * 	[in]String[] srcFileList, 待压缩的文件列表，这里不带文件路径，如{"a.txt","b.txt","c.txt"}
	 * 返回值：
	 *	true，如果压缩成功，flase，如果压缩失败
	 * 
	 */
	public static boolean zipFiles(String path, String zipFile, String[] srcFileList){
		// Each source is read from path + "/" + name and stored in the archive under its bare
		// name. The archive goes to path + "/" + zipFile and replaces any old one. If a source
		// fails to open or copy, the partial archive is closed, deleteFile is called on it, and
		// false is returned.
		boolean result = false;

		if (zipFile == null || srcFileList == null || srcFileList.length == 0) {
			throw new IllegalArgumentException("The arguments are valid!");
		}
		if(isExistFolder(path)) {
			createFolder(path);
		}
		ZipOutputStream zos = new ZipOutputStream(getFileOutStream(path + "/" + zipFile, true));
		byte[] data = new byte[READ_LEN];
		FileInputStream fis = null;
		for (int i = 0; i < srcFileList.length; i++) {
			try {
				fis = new FileInputStream(path + "/" + srcFileList[i]);
				ZipEntry ze = new ZipEntry(srcFileList[i]);
				zos.putNextEntry(ze);
				int len = -1;
				while ((len = fis.read(data)) != -1) {
					zos.write(data, 0, len);
				}
			} catch (Exception e) {
				System.out.println(e.toString());
				try {
					zos.close();
				} catch (Exception e2) {
					//nothing;
				}
				deleteFile(path + "/" + zipFile);
				return result;
			}finally{
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (Exception e) {
						//nothing;
					}
				}
			}
		}
		// Closing the ZipOutputStream writes the archive's central directory, so the zip is
		// complete only after this close.
		if(zos != null) {
			try {
				zos.close();
				zos = null;
			} catch (Exception e) {
				//nothing;
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 功能：
	 * 	取得文件夹的大小
	 * 参数：
	 *	path, 文件夹路径
	 * 返回值：
	 *	文件夹的大小
	 * 
	 * */
	public static long getFolderSize(String path) {
		// Adds file lengths through all subfolders recursively. A null path, a missing path or a
		// plain file gives 0.
		if(path == null)
			return 0;
		
		long size = 0;
		File dir = new File(path);
		if (dir.isDirectory() && dir != null) {
			File[] flist = dir.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i].getPath());
				} else {
					size = size + flist[i].length();
				}
			}
		}
		return size;
	}
	
	/**
	 * 以UTF-8的编码以字符流形式追加字符串
	 * @param path 文件路径及文件名 如c:/fqf.txt 
	 * @param str 追加的内容字符串 
	 * @return 操作结果
	 */
	public static boolean appendUTF8(String path, String str){
		// Unlike appendText, the text is encoded as UTF-8 bytes, so the bytes written do not
		// depend on the platform default charset. Any IOException gives false.
		boolean bea = false; 
		if (path == null || str == null) { 
			return bea; 
		}
		FileOutputStream fos=null;
		try {
			File file = new File(path); 
			if (!file.exists()) {
				file.createNewFile();
			}
			//追加
			fos = new FileOutputStream(file, true);
			byte[] data = str.getBytes("UTF-8");
			fos.write(data, 0, data.length);
			bea=true;
		} catch (IOException e) {
			bea=false;
		}finally{
			if(fos!=null){
				try {
					fos.close();
					fos = null;
				} catch (Exception e) {
					//nothing;
				}
			}
		}
		return bea;
	}
	
	public static void changePermission(String file) {
		// Others may read the file, but only its owner may change it.
		String[] command = { "chmod", "644", file };
		Runtime runtime=Runtime.getRuntime();
		try {
			// exec starts chmod and returns without waiting, and the exit status is never read, so
			// the caller cannot tell whether the mode changed.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
