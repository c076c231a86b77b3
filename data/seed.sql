-- 字典 seed data: schema and a small set of real Taiwan traditional characters.
-- Build the app database with:  python3 data/build_db.py <node_modules/hanzi-writer-data>
--
-- Notes for editors:
-- * Columns are read by position in DBManager: keep the column order.
-- * hanzi.pinyin / hanzi.zhuyin: several readings are comma-separated, in the
--   same order as the zipron rows (pronseq 1, 2, ...).
-- * hanzi.meaning is written here in READABLE form: groups separated by "#@!",
--   each group "pinyin!@#zhuyin!@#lines" with lines joined by newlines.
--   build_db.py shifts every character of each group by +1235 (what
--   DBManager.decodeText undoes). Use no full-width forms (，；：？！ etc.) there:
--   only 、。「」 and ASCII punctuation survive the shift.
-- * Characters with an empty hanzi.meaning get one row per sense in table meaning
--   (no numbering: the app numbers them).
-- * t_stroke lists the characters that have stroke data; build_db.py fills
--   rad_strokes, strokes and medians from hanzi-writer-data. 麼 has none on purpose.

CREATE TABLE hanzi(zi, type INTEGER, unicode, big5, pinyin, zhuyin, cang, bushoutw,
  bihuacounttw INTEGER, bihuacounttw2 INTEGER, remark1 TEXT, remark2, remark3,
  maptype INTEGER, tzi, jianfantag INTEGER, meaning);
CREATE TABLE ciyu(name, pinyin, zhuyin, meaning, remark1 TEXT, pronseq INTEGER);
CREATE TABLE bushoutw(code, zi, description, bihuacount INTEGER);
CREATE TABLE chengyu_link(name);
CREATE TABLE meaning(zi, meaning);
CREATE TABLE zipron(unicode, pron, pronseq INTEGER);
CREATE TABLE t_stroke(id INTEGER PRIMARY KEY, character, rad_strokes, strokes, medians);
CREATE TABLE zidian_ciyu(name, remark1);

-- radicals: code (Kangxi number), radical character, description, strokes
INSERT INTO bushoutw VALUES
('001','一','一部',1),
('002','丨','丨部，豎',1),
('007','二','二部',2),
('009','人','人部，人字旁（亻）',2),
('030','口','口部，口字旁',3),
('032','土','土部，土字旁',3),
('037','大','大部',3),
('038','女','女部，女字旁',3),
('044','尸','尸部',3),
('057','弓','弓部，弓字旁',3),
('061','心','心部，豎心旁（忄）',4),
('062','戈','戈部',4),
('064','手','手部，提手旁（扌）',4),
('075','木','木部，木字旁',4),
('086','火','火部，四點火（灬）',4),
('102','田','田部',5),
('118','竹','竹部，竹字頭',6),
('122','网','网部，四字頭（罒）',6),
('144','行','行部',6),
('187','馬','馬部，馬字旁',10),
('200','麻','麻部',11);

-- zi, type, unicode, big5, pinyin, zhuyin, cang, bushoutw (radical), total strokes,
-- strokes outside the radical, remark1, remark2, remark3, maptype, tzi, jianfantag, meaning
INSERT INTO hanzi VALUES
('媽',0,'5ABD','B6FD','mā','ㄇㄚ','VSQF','女',13,10,NULL,NULL,NULL,0,NULL,0,
'mā!@#ㄇㄚ!@#[名]
1.稱呼母親。字從「女」、「馬」聲。如「媽媽」。
2.對年長婦女的尊稱。如「姑媽」、「姨媽」。'),
('麻',0,'9EBB','B3C2','má','ㄇㄚˊ','IDD','麻',11,0,NULL,NULL,NULL,0,NULL,0,NULL),
('馬',0,'99AC','B0A8','mǎ','ㄇㄚˇ','SQSF','馬',10,0,NULL,NULL,NULL,0,NULL,0,
'mǎ!@#ㄇㄚˇ!@#[名]
1.動物名。哺乳類奇蹄目。頭小面長、耳直立、頸上有鬣、四肢強健、善於奔跑。可供騎乘、拉車或耕田。
2.姓。如東漢有馬援。
[形]
1.大的。如「馬蜂」。'),
('罵',0,'7F75','BD7C','mà','ㄇㄚˋ','WLSQF','网',15,10,NULL,NULL,NULL,0,NULL,0,NULL),
('嗎',0,'55CE','B6DC','ma','˙ㄇㄚ','RSQF','口',13,10,NULL,NULL,NULL,0,NULL,0,NULL),
('行',0,'884C','A6E6','xíng,háng','ㄒㄧㄥˊ,ㄏㄤˊ','HOMMN','行',6,0,NULL,NULL,NULL,0,NULL,0,
'xíng!@#ㄒㄧㄥˊ!@#[動]
1.走。如「行人」、「步行」。
2.做、從事。如「實行」、「行醫」。
[形]
1.能幹。如「你真行」。#@!háng!@#ㄏㄤˊ!@#[名]
1.行列、排。如「字行」、「行伍」。
2.營業的機構。如「銀行」、「商行」。
3.職業、行業。如「同行」、「各行各業」。'),
('街',0,'8857','B5F3','jiē','ㄐㄧㄝ','HOGGN','行',12,6,NULL,NULL,NULL,0,NULL,0,NULL),
('一',0,'4E00','A440','yī','ㄧ','M','一',1,0,NULL,NULL,NULL,0,NULL,0,NULL),
('三',0,'4E09','A454','sān','ㄙㄢ','MMM','一',3,2,NULL,NULL,NULL,0,NULL,0,NULL),
('二',0,'4E8C','A447','èr','ㄦˋ','MM','二',2,0,NULL,NULL,NULL,0,NULL,0,NULL),
('中',0,'4E2D','A4A4','zhōng','ㄓㄨㄥ','L','丨',4,3,NULL,NULL,NULL,0,NULL,0,NULL),
('串',0,'4E32','A6EA','chuàn','ㄔㄨㄢˋ','LL','丨',7,6,NULL,NULL,NULL,0,NULL,0,NULL),
('人',0,'4EBA','A448','rén','ㄖㄣˊ','O','人',2,0,NULL,NULL,NULL,0,NULL,0,
'rén!@#ㄖㄣˊ!@#[名]
1.具有高度智慧和語言能力、能製造並使用工具的高等動物。如「男人」、「女人」。
2.別人、他人。如「待人」、「助人」。
3.人品、性格。如「為人」。'),
('他',0,'4ED6','A54C','tā','ㄊㄚ','OPD','人',5,3,NULL,NULL,NULL,0,NULL,0,NULL),
('口',0,'53E3','A466','kǒu','ㄎㄡˇ','R','口',3,0,NULL,NULL,NULL,0,NULL,0,NULL),
('土',0,'571F','A467','tǔ','ㄊㄨˇ','G','土',3,0,NULL,NULL,NULL,0,NULL,0,NULL),
('地',0,'5730','A661','dì','ㄉㄧˋ','GPD','土',6,3,NULL,NULL,NULL,0,NULL,0,NULL),
('大',0,'5927','A46A','dà','ㄉㄚˋ','K','大',3,0,NULL,NULL,NULL,0,NULL,0,
'dà!@#ㄉㄚˋ!@#[形]
1.在體積、面積、數量、力量等方面超過一般或所比較的對象。與「小」相對。
2.年長的、排行第一的。如「大哥」。
[名]
1.長輩或地位高的人。如「大人」。
[副]
1.表示程度深。如「大笑」。'),
('天',0,'5929','A4D1','tiān','ㄊㄧㄢ','MK','大',4,1,NULL,NULL,NULL,0,NULL,0,NULL),
('女',0,'5973','A46B','nǚ','ㄋㄩˇ','V','女',3,0,NULL,NULL,NULL,0,NULL,0,NULL),
('好',0,'597D','A66E','hǎo','ㄏㄠˇ','VND','女',6,3,NULL,NULL,NULL,0,NULL,0,NULL),
('尸',0,'5C38','A472','shī','ㄕ','S','尸',3,0,NULL,NULL,NULL,0,NULL,0,NULL),
('尺',0,'5C3A','A4D8','chǐ','ㄔˇ','SO','尸',4,1,NULL,NULL,NULL,0,NULL,0,NULL),
('弓',0,'5F13','A47D','gōng','ㄍㄨㄥ','N','弓',3,0,NULL,NULL,NULL,0,NULL,0,NULL),
('引',0,'5F15','A4DE','yǐn','ㄧㄣˇ','NL','弓',4,1,NULL,NULL,NULL,0,NULL,0,NULL),
('弔',0,'5F14','A4DD','diào','ㄉㄧㄠˋ','NL','弓',4,1,NULL,NULL,NULL,0,NULL,0,NULL),
('心',0,'5FC3','A4DF','xīn','ㄒㄧㄣ','P','心',4,0,NULL,NULL,NULL,0,NULL,0,NULL),
('思',0,'601D','ABE4','sī','ㄙ','WP','心',9,5,NULL,NULL,NULL,0,NULL,0,NULL),
('戈',0,'6208','A4E0','gē','ㄍㄜ','I','戈',4,0,NULL,NULL,NULL,0,NULL,0,NULL),
('我',0,'6211','A7DA','wǒ','ㄨㄛˇ','HQI','戈',7,3,NULL,NULL,NULL,0,NULL,0,NULL),
('手',0,'624B','A4E2','shǒu','ㄕㄡˇ','Q','手',4,0,NULL,NULL,NULL,0,NULL,0,NULL),
('打',0,'6253','A5B4','dǎ','ㄉㄚˇ','QMN','手',5,2,NULL,NULL,NULL,0,NULL,0,NULL),
('木',0,'6728','A4EC','mù','ㄇㄨˋ','D','木',4,0,NULL,NULL,NULL,0,NULL,0,NULL),
('林',0,'6797','AA4C','lín','ㄌㄧㄣˊ','DD','木',8,4,NULL,NULL,NULL,0,NULL,0,NULL),
('火',0,'706B','A4F5','huǒ','ㄏㄨㄛˇ','F','火',4,0,NULL,NULL,NULL,0,NULL,0,NULL),
('炎',0,'708E','AAA2','yán','ㄧㄢˊ','FF','火',8,4,NULL,NULL,NULL,0,NULL,0,NULL),
('田',0,'7530','A5D0','tián','ㄊㄧㄢˊ','W','田',5,0,NULL,NULL,NULL,0,NULL,0,NULL),
('男',0,'7537','A86B','nán','ㄋㄢˊ','WKS','田',7,2,NULL,NULL,NULL,0,NULL,0,NULL),
('竹',0,'7AF9','A6CB','zhú','ㄓㄨˊ','H','竹',6,0,NULL,NULL,NULL,0,NULL,0,NULL),
('筆',0,'7B46','B5A7','bǐ','ㄅㄧˇ','HLQ','竹',12,6,NULL,NULL,NULL,0,NULL,0,NULL),
('麼',0,'9EBC','BBF2','me','˙ㄇㄜ','IDVI','麻',14,3,NULL,NULL,NULL,0,NULL,0,NULL),
-- simplified form of 馬 (not in Big5, so big5 is empty); tzi names its traditional form
('马',0,'9A6C','','mǎ','ㄇㄚˇ','NVSM','馬',3,0,NULL,NULL,NULL,0,'馬',1,'');

-- plain meanings, one row per sense, for characters with an empty hanzi.meaning
INSERT INTO meaning VALUES
('麻','植物名。桑科大麻屬，一年生草本。莖皮纖維可用來織布或製繩。'),
('麻','感覺發木、失去知覺。如「手腳發麻」。'),
('麻','表面粗糙不平。如「麻臉」。'),
('罵','用粗野或惡意的話侮辱人。如「罵人」。'),
('罵','斥責。如「責罵」。'),
('嗎','語氣詞。用於句末，表示疑問。如「你好嗎？」'),
('街','兩旁有房屋、商店的道路。如「街道」、「大街」。'),
('一','數目名。最小的正整數。'),
('一','全、滿。如「一身是汗」。'),
('一','相同。如「一樣」。'),
('三','數目名。介於二與四之間的整數。'),
('二','數目名。一加一所得的數。'),
('三','表示多數或多次。如「三思而行」。'),
('中','四方、上下或兩端之間的位置。如「中心」。'),
('中','在一定範圍之內。如「家中」。'),
('串','把事物連貫在一起。如「串珠子」。'),
('串','量詞。計算連貫在一起的東西的單位。如「一串葡萄」。'),
('他','稱你、我以外的第三人。'),
('他','別的、其他的。如「他人」、「他鄉」。'),
('口','人和動物飲食、發聲的器官。'),
('口','出入通行的地方。如「門口」、「港口」。'),
('口','量詞。計算人數的單位。如「人口」、「一家五口」。'),
('土','地面上的泥沙混合物。如「泥土」。'),
('土','本地的。如「土產」。'),
('地','人類生活的地球表面。與「天」相對。'),
('地','地方、區域。如「各地」。'),
('天','頭頂上的廣大空間。字從「一」、「大」。'),
('天','一晝夜的時間。如「今天」。'),
('天','自然的、天生的。如「天性」。'),
('女','女性、女子。與「男」相對。'),
('女','女兒。如「子女」。'),
('好','優點多的、使人滿意的。與「壞」相對。'),
('好','友愛、和睦。如「友好」。'),
('尸','古代祭祀時代表死者受祭的活人。'),
('尸','屍體。通「屍」。'),
('尺','長度單位。一尺等於十寸。'),
('尺','量長度的器具。如「皮尺」、「捲尺」。'),
('弓','射箭的器具。用有彈性的木條或竹條彎成弧形，兩端繫弦。'),
('弓','彎曲。如「弓著身子」。'),
('引','拉開弓。'),
('引','帶領、導致。如「引導」、「引起」。'),
('弔','祭奠死者或慰問死者家屬。如「弔喪」、「弔唁」。'),
('弔','懸掛。通「吊」。'),
('心','人和高等動物體內主管血液循環的器官。'),
('心','思想、意念、感情。如「用心」、「心意」。'),
('心','中央、中間。如「圓心」。'),
('思','想、考慮。如「思考」。'),
('思','想念、掛念。如「相思」。'),
('戈','古代的一種兵器。長柄，橫刃。'),
('戈','泛指武器、戰爭。如「干戈」。'),
('我','自稱。說話者稱自己。'),
('我','自己的一方。如「我方」、「我國」。'),
('手','人體上肢腕以下的部分。'),
('手','擅長某種技能或做某種事的人。如「歌手」、「水手」。'),
('打','擊、敲。如「打鼓」。'),
('打','從事、做。如「打工」。'),
('木','樹類植物的通稱。如「樹木」。'),
('木','木材、木料。'),
('木','質樸、遲鈍。如「木訥」。'),
('林','聚集在一起的許多樹木。字從二「木」。'),
('林','聚集在一起的人或事物。如「碑林」。'),
('林','姓。'),
('火','物體燃燒時所發出的光和熱。'),
('火','比喻憤怒。如「發火」。'),
('炎','火光上升的樣子。字從二「火」。'),
('炎','熱。如「炎熱」。'),
('田','耕種的土地。如「農田」。'),
('田','姓。'),
('男','男性。與「女」相對。'),
('男','兒子。如「長男」。'),
('竹','植物名。禾本科，多年生常綠植物。莖有節、中空，可用來製作器物或建材。'),
('竹','古代八音之一，指簫、笛等竹製管樂器。'),
('筆','寫字或畫圖的用具。如「毛筆」、「鉛筆」。'),
('筆','書寫、記載。如「筆之於書」。'),
('麼','詞尾。如「什麼」、「怎麼」。'),
('麼','表示含蓄的語氣。如「有話就說麼」。');

-- words: name, pinyin, zhuyin, meaning, remark1, pronseq
INSERT INTO ciyu VALUES
('媽媽','mā ma','ㄇㄚ ˙ㄇㄚ','對母親的稱呼。也單稱「媽」。',NULL,1),
('馬上','mǎ shàng','ㄇㄚˇ ㄕㄤˋ','立刻、即刻。如「馬上出發」。',NULL,1),
('銀行','yín háng','ㄧㄣˊ ㄏㄤˊ','經營存款、放款、匯兌等業務的金融機構。「行」在此讀作ㄏㄤˊ。',NULL,1),
('行人','xíng rén','ㄒㄧㄥˊ ㄖㄣˊ','在路上走的人。',NULL,1),
('人口','rén kǒu','ㄖㄣˊ ㄎㄡˇ','一國或一地區內居住的人的總數。',NULL,1),
('大人','dà rén','ㄉㄚˋ ㄖㄣˊ','成年人。與「小孩」相對。也用作對長輩的敬稱。',NULL,1),
('男人','nán rén','ㄋㄢˊ ㄖㄣˊ','男性的成年人。與「女人」相對。',NULL,1),
('女人','nǚ rén','ㄋㄩˇ ㄖㄣˊ','女性的成年人。與「男人」相對。',NULL,1);

INSERT INTO chengyu_link VALUES ('馬到成功'), ('一馬當先'), ('人山人海');

-- readings: unicode, pron (name of res/raw/<pron>.wav), pronseq
INSERT INTO zipron VALUES
('5ABD','ma1',1), ('9EBB','ma2',1), ('99AC','ma3',1), ('7F75','ma4',1), ('55CE','ma5',1),
('884C','xing2',1), ('884C','hang2',2), ('8857','jie1',1),
('4E00','yi1',1), ('4E09','san1',1), ('4E2D','zhong1',1), ('4E32','chuan4',1),
('4EBA','ren2',1), ('4ED6','ta1',1), ('53E3','kou3',1), ('571F','tu3',1), ('5730','di4',1),
('5927','da4',1), ('5929','tian1',1), ('5973','nv3',1), ('597D','hao3',1),
('5C38','shi1',1), ('5C3A','chi3',1), ('5F13','gong1',1), ('5F15','yin3',1), ('5F14','diao4',1),
('5FC3','xin1',1), ('601D','si1',1), ('6208','ge1',1), ('6211','wo3',1), ('624B','shou3',1),
('6253','da3',1), ('6728','mu4',1), ('6797','lin2',1), ('706B','huo3',1), ('708E','yan2',1),
('7530','tian2',1), ('7537','nan2',1), ('7AF9','zhu2',1), ('7B46','bi3',1), ('9EBC','me5',1),
('9A6C','ma3',1), ('4E8C','er4',1);

-- characters with stroke order data (every seed character but 麼);
-- build_db.py fills rad_strokes, strokes and medians
INSERT INTO t_stroke(id, character) VALUES
(1,'媽'), (2,'麻'), (3,'馬'), (4,'罵'), (5,'嗎'), (6,'行'), (7,'街'), (8,'一'), (9,'三'),
(10,'中'), (11,'串'), (12,'人'), (13,'他'), (14,'口'), (15,'土'), (16,'地'), (17,'大'),
(18,'天'), (19,'女'), (20,'好'), (21,'尸'), (22,'尺'), (23,'弓'), (24,'引'), (25,'弔'),
(26,'心'), (27,'思'), (28,'戈'), (29,'我'), (30,'手'), (31,'打'), (32,'木'), (33,'林'),
(34,'火'), (35,'炎'), (36,'田'), (37,'男'), (38,'竹'), (39,'筆'), (40,'马'), (41,'二');
