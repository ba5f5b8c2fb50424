/*
 * Keeps a process-wide list of contacts and matching display strings for the auto-complete field.
 * Contacts are added first, then finish builds one "name type\n number" string per contact, in
 * list order. getNumbers turns any comma-separated entry that equals one of those strings back
 * into that contact's number.
 */
package cydebex.livecontacts;

import android.content.Context;

import java.util.ArrayList;
import java.util.Scanner;

import cydebex.constants.ContactTypes;

public class ContactsManager {

	private static ArrayList<Contact> contacts = new ArrayList<Contact>();
	private static String [] autoCom = new String [0];
	
	
	public static String getNumbers(String phoneNo){
		// Check Contacts
		Scanner scanner = new Scanner(phoneNo).useDelimiter(",");
		while (scanner.hasNext()) {
			String check = scanner.next().trim();
			// Index i in autoCom lines up with entry i in contacts, as finish built them.
			for (int i=0; i < autoCom.length; i++) {
				if (autoCom[i].equals(check))
					phoneNo = phoneNo.replace(check, contacts.get(i).getNumber());
			}
		}
		return phoneNo;
	}
	
	public static void addContact(Contact contact)
	{
		if (!contacts.contains(contact))
			contacts.add(contact);
	}
	
	public static void finish(Context context)
	{
		autoCom = new String [contacts.size()];
		for (int i = 0; i < contacts.size(); i++)
			autoCom[i] = contacts.get(i).getName()+ " " + ContactTypes.type(contacts.get(i).getType(), context) + "\n " + contacts.get(i).getNumber();
	}
	
	public static String [] getArray(){
		return autoCom;
	}
	
	public static void clear(){
		contacts.clear();
	}
	
}
