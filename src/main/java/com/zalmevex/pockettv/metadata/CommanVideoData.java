package com.zalmevex.pockettv.metadata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for video data passed between Android components.
 */
public class CommanVideoData implements Parcelable{

	private String name = "";
	private String icon_Image = "";
	private String preView_Image = "";
	private String pkg_Code = "";
	private String cat_ID = "";
	private String subCate_ID = "";
	private String assets_ID = "";
	private String type = "";
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the icon_Image
	 */
	public String getIcon_Image() {
		return icon_Image;
	}
	/**
	 * @param icon_Image the icon_Image to set
	 */
	public void setIcon_Image(String icon_Image) {
		this.icon_Image = icon_Image;
	}
	/**
	 * @return the preView_Image
	 */
	public String getPreView_Image() {
		return preView_Image;
	}
	/**
	 * @param preView_Image the preView_Image to set
	 */
	public void setPreView_Image(String preView_Image) {
		this.preView_Image = preView_Image;
	}
	/**
	 * @return the pkg_Code
	 */
	public String getPkg_Code() {
		return pkg_Code;
	}
	/**
	 * @param pkg_Code the pkg_Code to set
	 */
	public void setPkg_Code(String pkg_Code) {
		this.pkg_Code = pkg_Code;
	}
	/**
	 * @return the cat_ID
	 */
	public String getCat_ID() {
		return cat_ID;
	}
	/**
	 * @param cat_ID the cat_ID to set
	 */
	public void setCat_ID(String cat_ID) {
		this.cat_ID = cat_ID;
	}
	/**
	 * @return the subCate_ID
	 */
	public String getSubCate_ID() {
		return subCate_ID;
	}
	/**
	 * @param subCate_ID the subCate_ID to set
	 */
	public void setSubCate_ID(String subCate_ID) {
		this.subCate_ID = subCate_ID;
	}
	/**
	 * @return the assets_ID
	 */
	public String getAssets_ID() {
		return assets_ID;
	}
	/**
	 * @param assets_ID the assets_ID to set
	 */
	public void setAssets_ID(String assets_ID) {
		this.assets_ID = assets_ID;
	}
	
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(icon_Image);
		dest.writeString(preView_Image);
		dest.writeString(pkg_Code);
		dest.writeString(cat_ID);
		dest.writeString(subCate_ID);
		dest.writeString(assets_ID);
		dest.writeString(type);

	}
	
	/**
	 * Required by Parcelable. Android finds this static field by its exact name CREATOR, so it
	 * must not be renamed.
	 */
	public static final Parcelable.Creator<CommanVideoData> CREATOR = new Parcelable.Creator<CommanVideoData>() {  
		public CommanVideoData createFromParcel(Parcel in) {  
		return new CommanVideoData(in);  
		}  
		public CommanVideoData[] newArray(int size) {  
		return new CommanVideoData[size];  
		}  
		};  
		
		
		/**
		 * Reads fields in the same order writeToParcel wrote them. A field written as null comes
		 * back as null, not as the "" default.
		 */
		private CommanVideoData(Parcel in) 
		{  
		name=in.readString(); 
		icon_Image=in.readString(); 
		preView_Image=in.readString(); 
		pkg_Code=in.readString(); 
		cat_ID=in.readString(); 
		subCate_ID=in.readString(); 
		assets_ID=in.readString(); 
		type=in.readString();
		}
		
		
		/**
		 * Leaves every field at its "" default.
		 */
		public CommanVideoData() 
		{  
		}
		

}
