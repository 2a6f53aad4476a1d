/*
 * Holds a notification's title, sticker paths and content, and parses the content into a list of
 * image and text entries whenever the content is set.
 */
package mobi.alriro.squarequick.service;

import java.util.ArrayList;
import java.util.List;

public class NotifyInfo {
	
	private String[] stickerPath;
	
	private String title;
	
	private String content;
	
	private List<ContentInfo> infos = new ArrayList<ContentInfo>();
	
	/**
	 * Splits content on ':'. A part holding "sticker " keeps everything after its first 8
	 * characters as an image path, and a part holding "text " keeps everything after its first 5
	 * as text. Any other part still adds an entry with no type. "sticker a.png:text hi" gives
	 * IMAGE a.png and TEXT hi.
	 */
	public void setContentInfo(){
		if(!content.isEmpty()&&content.contains(":")){
			String[] strings = content.split(":");
			for(String string : strings){
				ContentInfo contentInfo = new ContentInfo();
				if(string.contains("sticker ")){
					contentInfo.setStickerPath(string.substring(8));
					contentInfo.setType(ContentInfo.Type.IMAGE);
				}else if(string.contains("text ")){
					contentInfo.setContent(string.substring(5));
					contentInfo.setType(ContentInfo.Type.TEXT);
				}
				infos.add(contentInfo);
			}
		}
		
	}
	
	public boolean haveSticker(){
		return infos.size()>0?true:false;
	}
	
	public List<ContentInfo> getInfos() {
		return infos;
	}
	
	public void clearList(){
		infos.clear();
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setStickerPath(String[] stickerPath) {
		this.stickerPath = stickerPath;
	}
	/**
	 * Entries are appended, so the previous content's entries stay unless clearList runs first.
	 */
	public void setContent(String content){
		this.content = content;
		setContentInfo();
	}
	
	public String getTitle() {
		return title;
	}
	public String[] getStickerPath() {
		return stickerPath;
	}
	public String getContent() {
		return content;
	}
}
