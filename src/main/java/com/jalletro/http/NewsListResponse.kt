package com.jalletro.http

/*
{
 "data": {
   "total": 32,
            "records": [
            {
           "id": "46f2e7e093d346fba59d52d50f9f0bb0",
            "title": "基层“庭长+”不屈的脊梁",
            "subTitle": "市中院：18个司法为民十大项目",
            "type": 1,
            "createTime": "2018-08-26 12:13:59",
            "updateTime": "2018-08-26 12:19:03",
            "updateBy": "admin",
            "text": "<p>知敬畏，守底线，重担当，谱新篇。8月29日，李克强总理在中南海主持召开国务院常务会议强调，反腐败斗争形势依然严峻复杂。强化权力监督制约，严格执行操作规程，让所有敢于以身试法的人都付出惨重代价。</p><p>强化权力监督制约、严格执行操作规程…</p>",
            "status": 0,
            "sort": 0
        }
],
            "size": 10,
            "current": 1,
            "pages": 4
        },
  "success": true
					}*/
class NewsListResponse : BaseResponse() {
    /**
     * data is an object holding total and records; the sample's size, current and pages have no
     * property here, so they are not read.
     */
    var data: NewsListModel? = null

}
