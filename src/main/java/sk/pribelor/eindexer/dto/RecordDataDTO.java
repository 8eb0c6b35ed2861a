/*
 * Holds the metadata of one indexed record on top of the file fields of FileInfoDTOBase. A new
 * record starts with Unknown in every enum field and the current index version. MyTableModel reads
 * its getters for the table columns, and TableIndex passes a clone of the clicked row to the edit
 * dialog.
 */
package sk.pribelor.eindexer.dto;

import java.util.Date;

import org.apache.commons.beanutils.BeanUtils;

import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.literals.ISystem;

public class RecordDataDTO extends FileInfoDTOBase {

	/**
	 * New records default to the current index version.
	 */
	private Integer version = ISystem.INDEX_VERSION;
	
	// from index
	private Integer docId;

	private String decription;

	/**
	 * A new record starts with Unknown, not null, so its category can be shown or compared before
	 * anything is set.
	 */
	private GroupTypeEnum category = GroupTypeEnum.Unknown;
	
	private String filePath;

	private Date indexDate;

	private Date creationDate;

	private OperationTypeEnum opType = OperationTypeEnum.Unknown;

	private StatusTypeEnum state = StatusTypeEnum.Unknown;
	
	public Integer getDocId() {
		return docId;
	}

	public void setDocId(Integer docId) {
		this.docId = docId;
	}

	public String getDecription() {
		return decription;
	}

	public void setDecription(String decription) {
		this.decription = decription;
	}

	public GroupTypeEnum getCategory() {
		return category;
	}

	public void setCategory(GroupTypeEnum category) {
		this.category = category;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Date getIndexDate() {
		return indexDate;
	}

	public void setIndexDate(Date indexDate) {
		this.indexDate = indexDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public OperationTypeEnum getOpType() {
		return opType;
	}

	public void setOpType(OperationTypeEnum opType) {
		this.opType = opType;
	}

	public StatusTypeEnum getState() {
		return state;
	}

	public void setState(StatusTypeEnum state) {
		this.state = state;
	}

	@Override
	public String toString(){

		// Fields are joined as Name:value pairs inside angle brackets, e.g.
		// <DocId:5,Ver:3,...,Time:index/creation>. The superclass text follows the dates with no
		// separator and comes before the closing bracket.
		StringBuilder buf = new StringBuilder(1000);

		buf.append("<");
		buf.append("DocId:").append(docId).append(",");
		buf.append("Ver:").append(version).append(",");
		buf.append("Desc:").append(decription).append(",");
		buf.append("Cat:").append(category).append(",");
		buf.append("Path:").append(filePath).append(",");
		buf.append("Operation:").append(opType).append(",");
		buf.append("State:").append(state).append(",");
		buf.append("Time:").append(indexDate).append("/").append(creationDate);
		buf.append(super.toString());
		buf.append(">");

		return buf.toString();
	}

	@Override
	public RecordDataDTO clone() {
		// BeanUtils copies each property that has both a getter and a setter onto a new instance,
		// inherited ones included. If the copy throws, the trace is printed and the partly filled
		// instance is still returned, so the edit dialog never holds the row object itself.
		RecordDataDTO item = new RecordDataDTO();
		try {
			BeanUtils.copyProperties(item, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}
}
