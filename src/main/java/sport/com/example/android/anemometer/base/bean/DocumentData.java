/*
 * Serializable description of one saved file: type, title, time, remarks and the wind, tem and
 * airvolume unit strings, plus the list flags isChecked and isShow. AnemoFileListAdapter reads
 * isShow to show or hide a row's checkbox, reads isChecked to set it, and writes isChecked back
 * when the box changes. Neither flag is transient, so both are serialized with the rest.
 */
package sport.com.example.android.anemometer.base.bean;

import java.io.Serializable;

public class DocumentData implements Serializable {
    private int id;
    private String file_type;
    private String file_title;
    private String file_time;
    private String file_remarks;

    private String wind_unit;
    private String tem_unit;
    private String airvolume_unit;

    /**
     * Both flags start false, so a new document is unchecked and its checkbox hidden in the
     * adapter.
     */
    private boolean isChecked;
    private boolean isShow;

    public DocumentData() {
    }

    public DocumentData(int id, String file_type, String file_title, String file_time, String file_remarks, String wind_unit, String tem_unit, String airvolume_unit) {
        this.id = id;
        this.file_type = file_type;
        this.file_title = file_title;
        this.file_time = file_time;
        this.file_remarks = file_remarks;
        this.wind_unit = wind_unit;
        this.tem_unit = tem_unit;
        this.airvolume_unit = airvolume_unit;
    }

    /**
     * Same as the constructor above without id, which stays 0.
     */
    public DocumentData(String file_type, String file_title, String file_time, String file_remarks, String wind_unit, String tem_unit, String airvolume_unit) {
        this.file_type = file_type;
        this.file_title = file_title;
        this.file_time = file_time;
        this.file_remarks = file_remarks;
        this.wind_unit = wind_unit;
        this.tem_unit = tem_unit;
        this.airvolume_unit = airvolume_unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFile_type() {
        return file_type;
    }

    /**
     * AnemoFileListAdapter calls equals on this value when drawing a row, comparing it with
     * "real", so a listed document needs a non-null type.
     */
    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public String getFile_time() {
        return file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }

    public String getFile_remarks() {
        return file_remarks;
    }

    public void setFile_remarks(String file_remarks) {
        this.file_remarks = file_remarks;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getWind_unit() {
        return wind_unit;
    }

    public void setWind_unit(String wind_unit) {
        this.wind_unit = wind_unit;
    }

    public String getTem_unit() {
        return tem_unit;
    }

    public void setTem_unit(String tem_unit) {
        this.tem_unit = tem_unit;
    }

    public String getAirvolume_unit() {
        return airvolume_unit;
    }

    public void setAirvolume_unit(String airvolume_unit) {
        this.airvolume_unit = airvolume_unit;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The flag is read in the adapter's getView, so a change shows once that row is drawn again.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
