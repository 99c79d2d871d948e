/*
 * Declares the fixed catalogue of prompt sounds and effects as shared static AudioItem values,
 * each built once when the class loads from an asset file name, a priority and, for some items, a
 * type, loop flag or id. Single items cover one-off prompts. Arrays group either sounds meant to
 * play in sequence, such as a spoken line followed by looping background music, or interchangeable
 * variants of one prompt, such as six next-page lines. Callers read these fields directly and pass
 * them to the SDK's player; nothing here plays audio. Static fields are set up in textual order,
 * which the composite arrays further down depend on.
 */
package com.dorralin.audio;

import com.dravaren.vtbrsdk.audio.base.AudioItem;

/**
 * Only static fields are declared, so the public constructor is never needed to reach any sound.
 */
public class AudioConstant {
    public AudioConstant() {

    }

    /**
     * Priorities in this class fall into tiers: 200 for repeatable hints and variants, 300 for
     * handling hints and sleep, 400 for the repaging cue, 500 for most stage prompts and cues, 600
     * for network, HTTP, battery and stage openers, and 700 only for MVP_START and BTN_EF_CLICK.
     */
    public static final AudioItem  sys_startup_network_off               =new AudioItem.Builder().setFilePath("sys_startup_network_off.mp3").
            setPriority(500).build();                                 //起始环节，网络异常

    public static final AudioItem  sys_startup_license_false             =   new AudioItem.Builder().setFilePath("sys_startup_license_false.mp3"). // 绑定设备失败 (License 无效)
            setPriority(500).build();

    public static final AudioItem  sys_startup_update_start              =  new AudioItem.Builder().setFilePath("sys_startup_update_start.mp3"). //软件更新开始
            setPriority(500).build();

    public static final AudioItem  sys_startup_update_downloadfailed     = new AudioItem.Builder().setFilePath("sys_startup_update_downloadfailed.mp3").  // 软件更新下载失败
            setPriority(500).build();

    /**
     * Three interchangeable progress lines sharing priority 200; a caller picks one by index 0 to
     * 2.
     */
    public static final AudioItem[]  STARTUP_UPDATE_DOWNLOADING            =  new AudioItem[]{ // 软件更新进度播报
            new AudioItem.Builder().setFilePath ("sys_startup_update_downloading1.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_startup_update_downloading2.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_startup_update_downloading3.mp3").setPriority (200).build ( )};

    public static final AudioItem STARTUP_UPDATERES_START = new AudioItem.Builder().setFilePath ("sys_startup_updateres_start.mp3")
            .setPriority (500).build ( ); // 更新资源包
    public static final AudioItem STARTUP_QRCODE_SCAN =   new AudioItem.Builder().setFilePath("sys_startup_qrcode_scan.mp3").
            setPriority(500).build();                               //扫描二维码

    public static final AudioItem STARTUP_QRCODE_SCAN_EF = new AudioItem.Builder().setFilePath ("sys_startup_qrcode_scan_ef.mp3")
            .setPriority (500).build ( ); // 扫码框音效

    /**
     * Unlike the other QR code prompts at 500, this hint sits at 200, the same tier as the other
     * repeatable tips.
     */
    public static final AudioItem STARTUP_QRCODE_HELP   =                                              // 二维码帮助提示
            new AudioItem.Builder().setFilePath("sys_startup_qrcodehelp.mp3").setPriority(200).build();
    public static final AudioItem STARTUP_QRCODE_SUCCEED =   new AudioItem.Builder().setFilePath
            ("sys_startup_qrcode_succeed.mp3").
            setPriority(500).build();                                // 二维码识别成功

    public static final AudioItem STARTUP_QRCODE_FALSE   = new AudioItem.Builder().setFilePath
            ("sys_startup_qrcode_false.mp3").
            setPriority(500).build();                              //未识别出二维码

    public static final AudioItem STARTUP_QRCODE_LIMIT = new AudioItem.Builder().setFilePath
            ("sys_startup_qrcode_limit.mp3").
            setPriority (500).build (); //二维码超出限制

    public static final AudioItem STARTUP_QRCODE_INVALID = new AudioItem.Builder().setFilePath
            ("sys_startup_qrcode_invalid.mp3").
            setPriority (500).build (); //二维码失效

    /**
     * Order matters: index 0 is the spoken cue at 600, and index 1 is background music built with
     * TYPE_BGM and looping. This makes it one of only two looping items here, the other being
     * BGM_START.
     */
    public static final AudioItem[] DOWNLOAD_START_SOUNDS                      =  // 下载开始连贯音频
            new AudioItem[]{
            new AudioItem.Builder().setFilePath ("sys_download_start.mp3").setPriority (600)
                    .build ( ),    //下载文件中
            new AudioItem.Builder().setFilePath ("bgm_sys_download.mp3").setPriority (500).setType (AudioItem.TYPE_BGM)
                    .setLoop (true).build ( ) //等待下载中音乐
    };

    /**
     * Five variants at priority 200, indexes 0 to 4; the trailing comma after the last element is
     * legal in a Java array initializer and adds no element.
     */
    public static final AudioItem[] DOWNLOAD_TIPS                             =  new AudioItem[]{ // 下载提示
            new AudioItem.Builder().setFilePath ("sys_download_tips1.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_download_tips2.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_download_tips3.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_download_tips4.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_download_tips5.mp3").setPriority (200).build ( ),};

    /**
     * Priority 400 is used by this item alone.
     */
    public static final AudioItem DOWNLOAD_BRPAGE   = new AudioItem.Builder().setFilePath ("sys_download_brpage.mp3").setPriority (400).build ( ); // 绘本重新分页
    public static final AudioItem DOWNLOAD_EF_DECOMPRESS   = new AudioItem.Builder().setFilePath ("sys_download_ef_decompress.mp3").setPriority (500).build ( ); // 解压资源包

    /**
     * Neither deprecated item calls setPriority, so both carry whatever priority AudioItem.Builder
     * gives by default.
     */
    @Deprecated
    public static final AudioItem DOWNLOAD_FINISHED   =  new AudioItem.Builder().setFilePath ("sys_download_finished.mp3").build ( ); // 下载完成
    @Deprecated
    public static final AudioItem DOWNLOAD_HAVE_A_LOOK   =  new AudioItem.Builder().setFilePath ("sys_download_havealook.mp3")
            .build ( ); // 试听一下
    /**
     * Four separate fields rather than an array, so callers choose a variant by name, not by
     * index.
     */
    public static final AudioItem FINGER_TIPS1   =   new AudioItem.Builder().setFilePath("sys_finger_tips1.mp3").setPriority(200).build();
    public static final AudioItem FINGER_TIPS2 =   new AudioItem.Builder().setFilePath("sys_finger_tips2.mp3").setPriority(200).build();
    public static final AudioItem FINGER_TIPS3  =   new AudioItem.Builder().setFilePath("sys_finger_tips3.mp3").setPriority(200).build();
    public static final AudioItem FINGER_TIPS4   =   new AudioItem.Builder().setFilePath("sys_finger_tips4.mp3").setPriority(200).build();

    public static final AudioItem FINGER_EF_CLICK                         =
            new AudioItem.Builder().setFilePath("sys_finger_ef_click.mp3").setPriority(500).
                    build();               //指纹点击音效
    /**
     * Priority 600 places the start of the fingerprint stage above its 200-level tips and its
     * 500-level click sound.
     */
    public static final AudioItem FINGER_START  =   new AudioItem.Builder().setFilePath
            ("sys_finger_start.mp3").
            setPriority(600).build();              //指纹环节开始

    /**
     * Built as TYPE_BGM with looping on. It is also the first element of BR_OPENING_SOUNDS, so the
     * same instance is used on its own and inside that sequence.
     */
    public static final AudioItem BGM_START            = new AudioItem.Builder().setFilePath("bgm_sys_start.mp3").setPriority(500).
            setType(AudioItem.TYPE_BGM).setLoop(true).build();               //背景音乐
    /**
     * The only item here given an id, set to 1, through setId.
     */
    public static final AudioItem BR_PROLOGUE              = new AudioItem.Builder().setFilePath
            ("sys_br_prologue.mp3").
            setPriority(600).setId(1).build();

    public static final AudioItem BR_START_CLEAN    =new AudioItem.Builder().setFilePath("sys_br_startclean.mp3").setPriority(500).build();  // 摆正绘本 连贯音效之启动准备音
    public static final AudioItem BR_START      = new AudioItem.Builder().setFilePath("sys_br_start.mp3").setPriority(500).build();                  // 封面 连贯音效之启动成功音

    /**
     * Holds the same BGM_START and BR_PROLOGUE objects, not copies. Because static fields
     * initialise top to bottom, both must stay declared above this line; moved below, they would
     * still be null when this array is built.
     */
    public static final AudioItem[] BR_OPENING_SOUNDS                        = new AudioItem[]{BGM_START, BR_PROLOGUE};  // 片头连贯音
    /**
     * A one-element array wrapping the BR_START instance, likewise declared above it.
     */
    public static final AudioItem[] BR_START_SOUNDS                          = new AudioItem[]{BR_START};  // 摄像头启动连贯音

    public static final AudioItem BR_EF_COVER                         =
            new AudioItem.Builder().setFilePath("sys_br_ef_cover.mp3").setPriority(500).
                    build();                   //封面 音效
    public static final AudioItem BR_EF_READEND                         =
            new AudioItem.Builder().setFilePath("sys_br_ef_readend.mp3").setPriority(500).
                    build();                   //读完一本的音效

    /**
     * Three cover-prompt variants, indexes 0 to 2, all at 200.
     */
    public static final AudioItem[] BR_SHOW_COVER                             = new AudioItem[]{ // 露出封面
            new AudioItem.Builder().setFilePath ("sys_br_showcover1.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_showcover2.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_showcover3.mp3").setPriority (200).build ( )};

    /**
     * Six next-page variants, indexes 0 to 5; all share priority 200, so choosing among them
     * changes only the file played.
     */
    public static final AudioItem[] BR_NEXT_PAGE                              = new AudioItem[]{ // 下一页
            new AudioItem.Builder().setFilePath ("sys_br_nextpage1.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_nextpage2.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_nextpage3.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_nextpage4.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_nextpage5.mp3").setPriority (200).build ( ),
            new AudioItem.Builder().setFilePath ("sys_br_nextpage6.mp3").setPriority (200).build ( )};

    /**
     * The change-book, cover, inside-page, look-back and title hints come in sets of three
     * numbered fields at priority 200, parallel to the three-element arrays above but kept as
     * separate constants.
     */
    public static final AudioItem BR_CHANGE_BOOK1 = new AudioItem.Builder ().setFilePath ("sys_br_changebook1.mp3").setPriority (200).build ( );        //换书提示
    public static final AudioItem BR_CHANGE_BOOK2 =   new AudioItem.Builder().setFilePath("sys_br_changebook2.mp3").setPriority(200).build();          //换书提示
    public static final AudioItem BR_CHANGE_BOOK3 =   new AudioItem.Builder().setFilePath("sys_br_changebook3.mp3").setPriority(200).build();          //换书提示
    public static final AudioItem BR_TIPS_COVER1 = new AudioItem.Builder ().setFilePath ("sys_br_tipscover1.mp3").setPriority (200).build ( );        //封面提示
    public static final AudioItem BR_TIPS_COVER2 =   new AudioItem.Builder().setFilePath("sys_br_tipscover2.mp3").setPriority(200).build();          //封面提示
    public static final AudioItem BR_TIPS_COVER3  =   new AudioItem.Builder().setFilePath("sys_br_tipscover3.mp3").setPriority(200).build();         //封面提示
    public static final AudioItem BR_TIPS_INSIDE1    =   new AudioItem.Builder().setFilePath("sys_br_tipsinside1.mp3").setPriority(200).build();        //内页提示
    public static final AudioItem BR_TIPS_INSIDE2  =   new AudioItem.Builder().setFilePath("sys_br_tipsinside2.mp3").setPriority(200).build();        //内页提示
    public static final AudioItem BR_TIPS_INSIDE3    =   new AudioItem.Builder().setFilePath("sys_br_tipsinside3.mp3").setPriority(200).build ( );       //内页提示
    public static final AudioItem BR_TIPS_INSIDE_BACK1   =   new AudioItem.Builder().setFilePath("sys_br_tipsInsideback1.mp3").setPriority(200).build();   // 内页回顾提示
    public static final AudioItem BR_TIPS_INSIDE_BACK2 =   new AudioItem.Builder().setFilePath("sys_br_tipsInsideback2.mp3").setPriority(200).build();   // 内页回顾提示
    public static final AudioItem BR_TIPS_INSIDE_BACK3 =   new AudioItem.Builder().setFilePath("sys_br_tipsInsideback3.mp3").setPriority(200).build();   // 内页回顾提示
    /**
     * The split string literal is joined at compile time into one constant file name, the same as
     * writing it whole.
     */
    public static final AudioItem BR_TIPS_TITLE1 = new AudioItem.Builder ().setFilePath ("sys_br_tipstitle1" +
            ".mp3").setPriority (200).build ( );        //标题提示
    public static final AudioItem BR_TIPS_TITLE2   =   new AudioItem.Builder().setFilePath("sys_br_tipstitle2.mp3").setPriority(200).build();          //标题提示
    public static final AudioItem BR_TIPS_TITLE3  =   new AudioItem.Builder().setFilePath("sys_br_tipstitle3.mp3").setPriority(200).build();         //标题提示

    /**
     * Handling hints use priority 300, between the 200 tips and the 500 stage cues.
     */
    public static final AudioItem BR_REMOVE_HAND   =   new AudioItem.Builder().setFilePath("sys_br_removehand.mp3").setPriority(300).build();         //提示把手拿开
    public static final AudioItem BR_MISTINESS = new AudioItem.Builder ().setFilePath ("sys_br_mistiness.mp3").setPriority (300).build ( );         		// 识别不清，提示重新对准

    /**
     * The licence-expiry warning stays at 500, while every other NETWORK_ item uses 600.
     */
    public static final AudioItem NETWORK_LICENSE_LOW =
            new AudioItem.Builder().setFilePath("sys_network_licenselow.mp3").setPriority(500).build();//授权信息即将过期
    public static final AudioItem NETWORK_DISCONNECTION       =      //网络中断
            new AudioItem.Builder().setFilePath("sys_network_disconnection.mp3").setPriority(600).build();

    public static final AudioItem NETWORK_TIMEOUT   =   new AudioItem.Builder().setFilePath
            ("sys_network_timeout.mp3").
            setPriority(600).build();                  //网络超时
    public static final AudioItem NETWORK_UNSTABLE =   new AudioItem.Builder().setFilePath
            ("sys_network_unstable.mp3").
            setPriority(600).build();                 //网络波动
    public static final AudioItem NETWORK_LOW   =   new AudioItem.Builder().setFilePath
            ("sys_network_low.mp3").
            setPriority(600).build();                     //网络延时
    public static final AudioItem NETWORK_CONNECTED =      //网络恢复
            new AudioItem.Builder().setFilePath("sys_network_connected.mp3").setPriority(600).build();

    public static final AudioItem NETWORK_NOT_DATA     =    new AudioItem.Builder().setFilePath
            ("sys_network_notdata.mp3").
            setPriority(600).build();                  //网络流量—流量已用完
    public static final AudioItem NETWORK_LOW_DATA =    new AudioItem.Builder().setFilePath
            ("sys_network_lowdata.mp3").
            setPriority(600).build();                  //网络流量—流量不足
    public static final AudioItem NETWORK_MOB_DATA  =    new AudioItem.Builder().setFilePath
            ("sys_network_mobdata.mp3").
            setPriority(600).build();                  //网络流量—正在使用移动流量
    /**
     * The update-failed and download-failed prompts under NETWORK_ use their own files and
     * priority 600, separate from the 500-level sys_startup_update_downloadfailed item near the
     * top.
     */
    public static final AudioItem NETWORK_UPDATE_FAILED   =       //软件更新失败
            new AudioItem.Builder().setFilePath("sys_network_updatefailed.mp3").setPriority(600).build();

    public static final AudioItem NETWORK_DOWNLOAD_FAILED   =       //软件下载失败
            new AudioItem.Builder().setFilePath("sys_network_downloadfailed.mp3").setPriority(600).build();
    public static final AudioItem NETWORK_NORMALIZE   =        //网络状态已恢复正常
            new AudioItem.Builder().setFilePath("sys_network_normalize.mp3").setPriority(600).build();

    /**
     * The HTTP error prompts share the 600 tier with the network prompts.
     */
    public static final AudioItem HTTP_ERROR_PAGE_TIMEOUT   =       //页面请求超时
            new AudioItem.Builder().setFilePath("sys_httperror_npagetimeout.mp3").setPriority(600).build();
    public static final AudioItem HTTP_ERROR_CONNECT_FAILED =      //网络连接失败
            new AudioItem.Builder().setFilePath("sys_httperror_connectfailed.mp3").setPriority(600).build();

    public static final AudioItem HTTP_ERROR_SERVER_MAINTENANCE   =       //服务器维护中
            new AudioItem.Builder().setFilePath("sys_httperror_servermaintenance.mp3").setPriority(600).build();

    /**
     * Priority 700, the top value in this class, shared only with BTN_EF_CLICK.
     */
    public static final AudioItem MVP_START            =                     // mvp起始
            new AudioItem.Builder().setFilePath("sys_mvp_start.mp3").setPriority(700).build();

    /**
     * Sleep uses the 300 tier, below stage and network prompts.
     */
    public static final AudioItem SLEEP_START      =new AudioItem.Builder().setFilePath("sys_sleep_start.mp3").setPriority(300).build();  // 休眠开始

    public static final AudioItem BATTERY_LOW   =   new AudioItem.Builder().setFilePath
            ("sys_battery_low.mp3").
            setPriority(600).build();                  //电量低

    /**
     * The only item built with TYPE_EFFECT. The other click and effect sounds, such as
     * FINGER_EF_CLICK and BR_EF_COVER, set no type and keep the builder's default.
     */
    public static final AudioItem BTN_EF_CLICK =
            new AudioItem.Builder().setFilePath("sys_btn_ef_click.mp3").setPriority(700).setType(AudioItem.TYPE_EFFECT).build();  // 按键点击音效
}
