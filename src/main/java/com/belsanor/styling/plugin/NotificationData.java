package com.belsanor.styling.plugin;

/**
 * Input for LocalNotification.SetNotification.
 */
public class NotificationData
{
    // 알림 데이터
    public int ID;
    public String SmallIcon;                    // 작은 아이콘: 이미지 이름
    public String LargeIcon;                    // 큰 아이콘: 이미지 이름
    public String Title;                        // 제목
    public String Text;                         // 내용
    public String Ticker;                       // 티커 문구
    public int Priority;                        // 중요도

    public int Color;                           // 알림 색상

    public boolean IsAutoCancel;                // 알림 터치 후 자동 제거 여부
    /**
     * May be null; no channel is then created or used.
     */
    public ChannelData NotiChannelData;         // 채널 정보 (안드로이드 8.+ 버전에서만 필요)
    public boolean IsMute;                      // 침묵 여부

    // 예약
    public long Delay;                          // 지연 시간(ms), 0 이하면 즉시 표시

    public int BadgeIconType;                   // 0: none      None. Do not supplement the launcher with a badge for the icon.
                                                // 1: small     Indicate the presence of a notification with a badge. The platform will choose the presentation appropriate for small icons.
                                                // 2: large     Indicate the presence of a notification with a badge. The platform will choose the presentation appropriate for large icons.
}
