/*
 * Holds one contact's name, number, image path and checked flag, and orders contacts by name
 * through the raw Comparator interface. compare casts both arguments to Contact and defers to
 * compareByName, which uses String.compareTo. The order is therefore case-sensitive, with
 * uppercase before lowercase, and a null name or a non-Contact argument throws.
 */
package braberex.FullScreenCallerID.model;

import java.util.Comparator;

public class Contact implements Comparator {


        /**
         * Selection flag; it stays false until setChecked is called.
         */
        private boolean checked;
        private String name;
        private String number;
        private String imagePath;


        public int compareByName(Contact a, Contact b) {
            return a.getName().compareTo(b.getName());
        }


        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByName((Contact) lhs, (Contact) rhs);

        }

        public boolean isChecked() {
            return checked;
        }


}
