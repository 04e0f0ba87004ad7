/*
 * Pairs an int type fixed at construction with a FileGroup list that stays null until setaDataList
 * runs.
 */
package unnamed;

import java.util.List;

public class  TypedDataGroup {
	private int type;
	private List<FileGroup> dataList;
	public TypedDataGroup(int type){
		this.type=type;
	}
	public List<FileGroup> getaDataList() {
		return dataList;
	}
	public void setaDataList(List<FileGroup> dataList) {
		this.dataList = dataList;
	}
	public int getType(){
		return type;
	}
}
