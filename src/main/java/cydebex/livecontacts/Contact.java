package cydebex.livecontacts;

/**
 * One phone number of a contact. Two contacts are equal when name, number and type all are.
 */
public class Contact {

	private String name;
	private String number;
	private int type;
	
	public Contact(String name, String number, int type) {
		this.name = name;
		this.number = number;
		this.type = type;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNumber() {
		return number;
	}
	
	public int getType() {
		return type;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Contact))
			return false;
		Contact other = (Contact) o;
		return String.valueOf(name).equals(String.valueOf(other.name)) && String.valueOf(number).equals(String.valueOf(other.number)) && type == other.type;
	}
	
	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode() * 31 + String.valueOf(number).hashCode() + type;
	}
	
}
