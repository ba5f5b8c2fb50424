package cydebex.main;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int titleBarColour=0x7f060000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int TextView01=0x7f080014;
        public static final int about=0x7f080038;
        public static final int addImageButton=0x7f08002c;
        public static final int commentViewRow=0x7f08000b;
        public static final int commentsLabel=0x7f08000a;
        public static final int commentsListLabel=0x7f08000e;
        public static final int commentsListLinearLayout=0x7f08000d;
        public static final int commentsListRow=0x7f08000c;
        public static final int commentsRow=0x7f080009;
        public static final int copyrightLabel=0x7f080035;
        public static final int copyrightRow=0x7f080034;
        public static final int faqBodyLinearLayout=0x7f08001b;
        public static final int faqBodyRow=0x7f08001a;
        public static final int faqBodyTextView=0x7f08001c;
        public static final int faqTitleRow=0x7f080017;
        public static final int faqTitleTextView=0x7f080018;
        public static final int faqViewRow=0x7f080019;
        public static final int fullLinearLayout=0x7f080001;
        public static final int helpExplanationRow=0x7f080015;
        public static final int helpExplanationTextView=0x7f080016;
        public static final int linearLayout1=0x7f080023;
        public static final int linearLayoutMain=0x7f080027;
        public static final int log=0x7f080037;
        public static final int mainLayout=0x7f080006;
        public static final int mainTableLayout=0x7f080028;
        public static final int messageEditText=0x7f080031;
        public static final int messageLabel=0x7f08002f;
        public static final int messageLabelRow=0x7f08002e;
        public static final int messageRow=0x7f080030;
        public static final int message_textView=0x7f080025;
        public static final int overviewBodyLinearLayout=0x7f080021;
        public static final int overviewBodyRow=0x7f080020;
        public static final int overviewBodyTextView=0x7f080022;
        public static final int overviewTitleRow=0x7f08001d;
        public static final int overviewTitleTextView=0x7f08001e;
        public static final int overviewViewRow=0x7f08001f;
        public static final int phoneNumberEditText=0x7f08002d;
        public static final int phoneNumberRow=0x7f08002b;
        public static final int preferences=0x7f080036;
        public static final int result_textView=0x7f080026;
        public static final int scroller=0x7f080000;
        public static final int sendButton=0x7f080033;
        public static final int sendRow=0x7f080032;
        public static final int sendToLabel=0x7f08002a;
        public static final int sendToRow=0x7f080029;
        public static final int thanksLabel=0x7f080008;
        public static final int thanksRow=0x7f080007;
        public static final int to_textView=0x7f080024;
        public static final int todoLabel=0x7f080010;
        public static final int todoListLinearLayout=0x7f080013;
        public static final int todoListRow=0x7f080012;
        public static final int todoRow=0x7f08000f;
        public static final int todoViewRow=0x7f080011;
        public static final int versionLabel=0x7f080004;
        public static final int versionNumberLabel=0x7f080005;
        public static final int versionRow=0x7f080003;
        public static final int versionTableLayout=0x7f080002;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int help=0x7f030001;
        public static final int list_item=0x7f030002;
        public static final int log=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class menu {
        public static final int main_menu=0x7f070000;
    }
    public static final class string {
        public static final int aboutComments=0x7f050016;
        public static final int aboutText=0x7f05000a;
        public static final int aboutTitle=0x7f050008;
        public static final int aboutTodo=0x7f05000b;
        public static final int aboutVersion=0x7f050009;
        public static final int app_name=0x7f050000;
        public static final int commonCallback=0x7f050015;
        public static final int commonHome=0x7f05000f;
        public static final int commonHomeFax=0x7f050012;
        public static final int commonMobile=0x7f050010;
        public static final int commonOther=0x7f050014;
        public static final int commonPager=0x7f050013;
        public static final int commonCydebex=0x7f050007;
        public static final int commonTitle=0x7f050006;
        public static final int commonWork=0x7f05000e;
        public static final int commonWorkFax=0x7f050011;
        public static final int mainCharacters=0x7f050017;
        public static final int mainDelivery=0x7f05000c;
        public static final int mainFailedValidation=0x7f05001b;
        public static final int mainMessage=0x7f050002;
        public static final int mainQWERTY=0x7f050019;
        public static final int mainSend=0x7f050003;
        public static final int mainSms=0x7f050018;
        public static final int mainSoftKey=0x7f05001a;
        public static final int mainTo=0x7f050001;
        public static final int optionsAbout=0x7f050004;
        public static final int optionsLog=0x7f05000d;
        public static final int optionsPreferences=0x7f050005;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
