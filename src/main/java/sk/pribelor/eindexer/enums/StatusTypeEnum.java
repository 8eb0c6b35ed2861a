/*
 * Record statuses with ids from -1 to 9; getType scans the constants for a matching id, so an
 * out-of-range value such as 12 yields Unknown.
 */
package sk.pribelor.eindexer.enums;

public enum StatusTypeEnum implements IIndexableEnum {

	Unknown(-1),
	Not_Important(0),
	ToDo(1),
	Created(2),
	Sent(3),
	Deleted(4),
	Hold(5),
	Stored(6),
	Payed(7),
	Done(8),
	Canceled(9),

	;

	private int id;

	private StatusTypeEnum(int type) {
		id = type;
	}

	@Override
	public int getId() {
		return id;
	}

	public static StatusTypeEnum getType(int type){

		for(StatusTypeEnum aType: StatusTypeEnum.values()) {
			if(aType.getId() == type){
				return aType;
			}
		}

		return Unknown;
	}
}
