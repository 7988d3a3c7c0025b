{
 "columns": [
  {
   "columnId": 9001,
   "columnName": "我的消息",
   "columnStyle": "301"
  },
  {
   "columnId": 9002,
   "columnName": "我的评论",
   "columnStyle": "302"
  },
  {
   "columnId": 9003,
   "columnName": "我的收藏",
   "columnStyle": "304"
  },
  {
   "columnId": 9004,
   "columnName": "我的关注",
   "columnStyle": "305"
  },
  {
   "columnId": 9005,
   "columnName": "阅读历史",
   "columnStyle": "306"
  },
  {
   "columnId": 9006,
   "columnName": "我的活动",
   "columnStyle": "307"
  },
  {
   "columnId": 9007,
   "columnName": "我的提问",
   "columnStyle": "309"
  },
  {
   "columnId": 9008,
   "columnName": "关注话题",
   "columnStyle": "313"
  },
  {
   "columnId": 9009,
   "columnName": "我的问政",
   "columnStyle": "311"
  },
  {
   "columnId": 9010,
   "columnName": "我的拍客",
   "columnStyle": "312"
  },
  {
   "columnId": 9011,
   "columnName": "我的爆料",
   "columnStyle": "314"
  },
  {
   "columnId": 9012,
   "columnName": "离线下载",
   "columnStyle": "308"
  },
  {
   "columnId": 9013,
   "columnName": "夜间模式",
   "columnStyle": "315"
  }
 ]
}
