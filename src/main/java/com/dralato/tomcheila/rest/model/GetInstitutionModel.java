/*
 * Holds a JSON reply as Gson maps it: a top-level Status code and Msg text, a nested UserStatus
 * block with active, delete, message and status values, and a list of Response entries. Gson
 * matches each JSON key to the field with the same spelling. Because no @SerializedName is used,
 * the capitalised field names are the wire keys, and renaming a field breaks parsing. Both nested
 * classes are non-static inner classes, so each instance belongs to an outer model instance.
 */
package com.dralato.tomcheila.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetInstitutionModel {

    /**
     * The field name is also the JSON key "UserStatus". The type and the field share one name, so
     * here the name means the field in expressions and the nested class in type positions.
     */
    @Expose
    private UserStatus UserStatus;

    public UserStatus getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(UserStatus UserStatus) {
        this.UserStatus = UserStatus;
    }

    /**
     * This is the per-reply status block. The same four-field shape repeats in the other reply
     * models, but each copy is a separate class, so a value of one cannot be assigned to another
     * without copying its fields.
     */
    public class UserStatus {

        @Expose
        private Boolean IsActive;
        @Expose
        private Boolean IsDelete;
        @Expose
        private String Msg;
        @Expose
        private Integer Status;

        public Boolean getIsActive() {
            return IsActive;
        }

        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        public Boolean getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(Boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer Status) {
            this.Status = Status;
        }

    }

    @Expose
    private Integer Status;
    /**
     * The list starts empty, so a reply without a Response key leaves getResponse returning an
     * empty list rather than null.
     */
    @Expose
    private List<Response> Response = new ArrayList<Response>();

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    /**
     * This returns the live list, not a copy, so adding to or clearing the result changes this
     * model.
     */
    public List<Response> getResponse() {
        return Response;
    }

    /**
     * This stores the caller's list object itself, so later changes the caller makes to that list
     * show through getResponse.
     */
    public void setResponse(List<Response> Response) {
        this.Response = Response;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * The field is declared after its accessors, and Gson binds it to the top-level "Msg" key no
     * matter where it sits. It is separate from UserStatus.Msg.
     */
    @Expose
    private String Msg;

    /**
     * One element of the Response array. Every field is a String, IsMFA included. Gson's string
     * reader turns a JSON true or 123 into the text "true" or "123", so callers compare strings
     * rather than booleans.
     */
    public class Response {

        @Expose
        private String ID;

        @Expose
        private String Name;

        @Expose
        private String Type;

        @Expose
        private String IsMFA;

        @Expose
        private String ImageURL;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getIsMFA() {
            return IsMFA;
        }

        public void setIsMFA(String IsMFA) {
            this.IsMFA = IsMFA;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }
    }


}
